package app.versioncheck;

/** The result of the launch's version check. */
public interface VersionCheckListener {

    /** This version may not run as it is (see {@code PromoDefaults.getStatus()}). */
    void onBlocked();

    /** This version may run. */
    void onAllowed();
}
