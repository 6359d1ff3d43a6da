/*
 * Callback pair that Task.run invokes before and after work.
 */
package app.task;

public interface TaskListener {
    void onFinish(Task task);

    void onStart(Task task);
}
