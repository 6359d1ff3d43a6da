/*
 * Base for units of work run on TaskExecutor's pools. run wraps the subclass's work between the
 * listener's onStart and onFinish callbacks.
 */
package app.task;

public abstract class Task implements Runnable {
    public TaskListener listener;
    /**
     * Only stored and read back; the executor pools do not order tasks by it.
     */
    public int priority = 0;

    public abstract void work();

    @Override
    public void run() {
        TaskListener taskListener = this.listener;
        if (taskListener != null) {
            taskListener.onStart(this);
        }
        // If work throws, onFinish is not called.
        work();
        TaskListener taskListener2 = this.listener;
        if (taskListener2 != null) {
            taskListener2.onFinish(this);
        }
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return this.priority;
    }
}
