/*
 * Holds shows that wait for an event to be ready. submit stores the work under the event's task
 * key and maps the slot position to that key, handle takes the work and runs it, and cancel drops
 * it by key. Both maps change only under the instance lock, while the work itself runs outside the
 * lock.
 */
package app.ads.manager;

import android.util.SparseArray;
import android.view.View;

import java.util.HashMap;

import app.common.system.android.storage.MainThreadRunner;

/**
 * The ads' waiting work: a show that waits for its event to be ready, kept under the event's task key and slot
 * position. {@link #handle} runs the work waiting at a position (once); {@link #cancel} drops it.
 */
public class ExecutorHelper {
    private static final ExecutorHelper instance = new ExecutorHelper();

    public final HashMap<String, Runnable> tasks = new HashMap<>();
    public final SparseArray<String> keys = new SparseArray<>();

    public static ExecutorHelper getInstance() {
        return instance;
    }

    /** Brings a view the ad layer put on screen back into sight, on the main thread. */
    public static void showView(final View view) {
        // A null view is ignored, and the visibility and z-order change only on the main thread.
        if (view == null) {
            return;
        }
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);
                view.bringToFront();
            }
        });
    }

    public synchronized void submit(String key, int position, Runnable task) {
        // A second submit under the same key replaces the task, and one at the same position
        // replaces the key. The old key's task then stays until it is cancelled.
        tasks.put(key, task);
        keys.put(position, key);
    }

    public void handle(int position) {
        Runnable task;
        synchronized (this) {
            String key = keys.get(position);
            // The position is cleared even if its task was already cancelled, so each submit runs
            // at most once.
            keys.remove(position);
            task = key == null ? null : tasks.remove(key);
        }
        if (task != null) {
            // The task runs outside the lock, so it can submit or cancel on this helper again.
            task.run();
        }
    }

    public synchronized void cancel(String key) {
        tasks.remove(key);
        // The loop walks backwards so that removeAt does not shift entries still to be checked,
        // and every position mapped to the key is removed.
        for (int i = keys.size() - 1; i >= 0; i--) {
            if (keys.valueAt(i).equals(key)) {
                keys.removeAt(i);
            }
        }
    }
}
