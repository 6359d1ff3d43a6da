/*
 * Singleton that owns three thread pools and submits each Task to one of them, chosen by a pool
 * type number. post and postDelayed wrap a Runnable in a Task that sleeps for the delay on its
 * pool thread, logs, then runs it. The one-argument execute always uses the cached pool.
 */
package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.common.system.android.storage.LogUtils;
import app.strings.StringCodec;

public class TaskExecutor {
    public ExecutorService fixedPool = null;
    public ExecutorService cachedPool = null;
    public ExecutorService singlePool = null;

    /**
     * The holder class is initialized on the first call, so the pools are created lazily, and the
     * JVM initializes it once even under concurrent calls.
     */
    public static TaskExecutor getInstance() {
        return InstanceHolder.getInstance();
    }

    public TaskExecutor() {
        this.fixedPool = Executors.newFixedThreadPool(2);
        this.cachedPool = Executors.newCachedThreadPool();
        this.singlePool = Executors.newSingleThreadExecutor();
    }

    public void execute(Task task) {
        execute(task, 2);
    }

    /**
     * The delay is spent sleeping inside a cached-pool thread, so each pending delayed post holds
     * a thread. An interrupt cuts the sleep short and the runnable then runs at once. Null
     * runnables are ignored.
     */
    public void postDelayed(final Runnable runnable, final long delayMillis) {
        if (runnable != null) {
            Task task = new Task() {
                @Override
                public void work() {
                    try {
                        Thread.sleep(delayMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    String tips = StringCodec.decode(new byte[]{}, 20) + getPriority();
                    LogUtils.debug(StringCodec.decode(new byte[]{}, 220), tips);
                    runnable.run();
                }
            };
            // Priority holds the submission time in epoch seconds, and is read back only in the
            // log line above.
            task.setPriority((int) (System.currentTimeMillis() / 1000));
            execute(task);
        }
    }

    public void post(Runnable runnable) {
        postDelayed(runnable, 0L);
    }

    // Pool types: 1 = single thread, 2 = cached, 3 = fixed; others are ignored.
    public void execute(Task task, int poolType) {
        ExecutorService pool;
        switch (poolType) {
            case 1:
                pool = this.singlePool;
                break;
            case 2:
                pool = this.cachedPool;
                break;
            case 3:
                pool = this.fixedPool;
                break;
            default:
                // An unknown pool type returns without running the task and without raising an
                // error.
                return;
        }
        pool.execute(task);
    }

    public static final class InstanceHolder {
        public static final TaskExecutor instance = new TaskExecutor();

        public static TaskExecutor getInstance() {
            return instance;
        }
    }
}
