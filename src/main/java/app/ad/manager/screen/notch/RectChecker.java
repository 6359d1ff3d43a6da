package app.ad.manager.screen.notch;

/** The notch provider NotchUtils picks for one brand; it keeps the base provider's checks. */
public final class RectChecker extends AdEventListener {
}
