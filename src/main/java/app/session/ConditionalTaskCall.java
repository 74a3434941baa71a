/*
 * A Callable that, when enabled, schedules work on the TaskRunner's executor, and returns null in
 * every case. It builds a YJKfr_2 from the runner and config, then wraps it with the executor and
 * a fresh TaskCompletionSource in a COmz_2 that the executor runs.
 */
package app.session;

import androidx.loader.content.YJKfr_2;
import androidx.work.impl.cOB1_2;

import app.installsource.ExecutorHub;
import app.installsource.TaskRunner;

import com.applovin.impl.COmz_2;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class ConditionalTaskCall implements Callable {
    public final boolean enabled;
    public final TaskRunner taskRunner;
    public final cOB1_2 config;

    public ConditionalTaskCall(boolean enabled, TaskRunner taskRunner,
            cOB1_2 config) {
        this.enabled = enabled;
        this.taskRunner = taskRunner;
        this.config = config;
    }

    @Override
    public final Object call() {
        // When disabled, nothing is scheduled.
        if (enabled) {
            TaskRunner taskRunner = this.taskRunner;
            cOB1_2 config = this.config;
            YJKfr_2 supplier = new YJKfr_2(4, taskRunner,
                    config);
            ExecutorService executorService = ExecutorHub.executorService;
            TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
            Executor executor = taskRunner.executor;
            executor.execute(new COmz_2(supplier, 15, executor,
                    taskCompletionSource));
            // The Task is fetched but never awaited, so call returns without waiting for the
            // scheduled work.
            taskCompletionSource.getTask();
        }
        return null;
    }
}
