/*
 * Broadcast receiver that turns each network-change broadcast into one check message on the upload
 * scheduler's handler, where the check itself runs.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** On a network change, has the scheduler check the network and, when it is up, send the pings. */
public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * The message code that the scheduler's handler reacts to.
     */
    private static final int MSG_CHECK_NETWORK = 10;
    public final UploadScheduler scheduler;

    public NetworkChangeReceiver(UploadScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UploadScheduler.SchedulerHandler handler = UploadScheduler.getHandler(scheduler);
        // Removing a queued check before sending a new one folds a burst of broadcasts into a
        // single pending check.
        handler.removeMessages(MSG_CHECK_NETWORK);
        handler.sendEmptyMessage(MSG_CHECK_NETWORK);
    }
}
