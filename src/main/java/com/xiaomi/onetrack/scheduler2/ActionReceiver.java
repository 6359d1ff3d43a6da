/*
 * Each broadcast becomes one IntentTask holding this receiver and the intent, posted to
 * LoggingExecutor; onReceive returns without doing the work itself.
 */
package com.xiaomi.onetrack.scheduler2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands the store's broadcasts to {@link IntentTask} on a worker thread. */
public class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LoggingExecutor.post(new IntentTask(this, intent));
    }
}
