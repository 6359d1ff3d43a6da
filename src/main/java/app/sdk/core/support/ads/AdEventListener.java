package app.sdk.core.support.ads;

/** Made with the report queue (app.config.remote.AdManagerHolder) and not used further. */
public class AdEventListener {
}
