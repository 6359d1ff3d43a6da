/*
 * Checks the three ways TaskExecutor runs work: post, postDelayed, and execute with a Task whose
 * listener reports start and finish. A latch of three counts one completion from each path, so the
 * test waits until all three have run or 5 seconds have passed.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    @Test
    public void runsPostedDelayedAndPooledTasks() throws Exception {
        final CountDownLatch done = new CountDownLatch(3);
        // A thread-safe list, because the pooled task adds entries from another thread and the
        // test thread reads them afterwards.
        final List<String> events = new CopyOnWriteArrayList<>();
        TaskExecutor executor = TaskExecutor.getInstance();

        // The latch's countDown itself is the posted Runnable.
        executor.post(done::countDown);

        final long start = System.currentTimeMillis();
        final long[] delayed = new long[1];
        executor.postDelayed(() -> {
            // Records the real delay, which must be at least the 200 ms asked for.
            delayed[0] = System.currentTimeMillis() - start;
            done.countDown();
        }, 200);

        Task task = new Task() {
            @Override
            public void work() {
                events.add("work");
            }
        };
        // The listener and work() write to the same list, so the assert checks their order. finish
        // counts the latch down last, so all three entries are in place by the time the latch
        // opens.
        task.listener = new TaskListener() {
            @Override
            public void onStart(Task t) {
                events.add("start");
            }

            @Override
            public void onFinish(Task t) {
                events.add("finish");
                done.countDown();
            }
        };
        executor.execute(task, 3);

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(delayed[0] >= 200);
        assertEquals(List.of("start", "work", "finish"), events);
    }
}
