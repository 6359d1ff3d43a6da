/*
 * Runs background tasks on one shared ThreadPoolExecutor, sized from the processor count and
 * created when the ThreadPool singleton is first built. A new task goes first to a core thread,
 * then to a bounded queue, then to an extra thread up to twice the core count. Anything beyond
 * that reaches RejectHandler, which logs a warning and drops the task. Threads are named from a
 * fixed prefix plus a running counter.
 */
package app.config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.common.system.android.storage.LogUtils;
import app.support.text.crypto.codec.StringDecoder;
import app.charge.decode.XorCipher;

public class ThreadPool {
    public static ThreadPool instance;
    /**
     * Static and null until a ThreadPool is constructed. Since execute is an instance method,
     * callers reach it through getInstance, which guarantees it is set.
     */
    public static ExecutorService executor;
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final int CORE_POOL_SIZE = CPU_COUNT;
    public static final int MAX_POOL_SIZE = CORE_POOL_SIZE * 2;
    /**
     * Capacity equals the core size. With 4 processors, 4 core threads run, 4 tasks wait here, and
     * up to 4 extra threads start, so a 13th concurrent task is rejected.
     */
    public static final BlockingQueue<Runnable> workQueue = new java.util.concurrent.LinkedBlockingQueue<>(CORE_POOL_SIZE);
    public static final ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            String decodedPrefix = XorCipher.decrypt(new byte[]{}, 117);
            // getAndIncrement numbers threads from 1 in creation order, giving the prefix plus 1,
            // then the prefix plus 2, and so on.
            int counterValue = counter.getAndIncrement();
            String fullThreadName = decodedPrefix + counterValue;
            return new Thread(runnable, fullThreadName);
        }
    };

    public ThreadPool() {
        initExecutor();
    }

    public static ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    public final void initExecutor() {
        // Threads above the core count end after 60 idle seconds, while core threads stay alive.
        executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                60L,
                TimeUnit.SECONDS,
                workQueue,
                threadFactory,
                new RejectHandler()) {
            // This override only delegates, so behaviour matches a plain ThreadPoolExecutor.
            @Override
            public void execute(Runnable runnable) {
                super.execute(runnable);
            }
        };
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    // Rejected tasks are only logged and then dropped
    public static class RejectHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
            String logTag = XorCipher.decrypt(new byte[]{}, 230);
            String logMessage = StringDecoder.decrypt2(new byte[]{}, 69);
            LogUtils.warn(logTag, logMessage);
        }
    }
}
