/*
 * getExecutor returns the Handler that MainThread.getHandler gives and creates none of its own.
 */
package ad.splash;

import android.os.Handler;

import app.common.system.android.storage.MainThread;

/** Runs posted work on the UI thread. */
public class MessageDispatcher {

    public static Handler getExecutor() {
        return MainThread.getHandler();
    }
}
