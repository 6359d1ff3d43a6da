/*
 * Supplies the activity that AdManager.bindAdView puts an ad view on, and takes click values from
 * views built for it.
 */
package app.core.ad.sdk;

import android.app.Activity;
import android.view.View;

/** Where a bound ad view is shown and where its clicks go. */
public interface AdActivityProvider {
    Activity getActivity();

    void onViewClick(View view, String value);
}
