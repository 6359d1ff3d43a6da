/*
 * Runnable that asks PromptManager to retry the prompt, passing the task's manager, activity,
 * config and title view.
 */
package app.prefs.model;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class RetryRunnable implements Runnable {
    public final PromptDialogTask dialogTask;

    @Override
    public void run() {
        PromptManager.retry(dialogTask.manager, dialogTask.activity, dialogTask.config, dialogTask.titleView);
    }
}
