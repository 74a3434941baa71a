/*
 * Wraps a task so that running it disposes the scheduler afterwards, whether the task returns or
 * throws. While the task runs, runner holds its thread, which lets dispose tell a call made from
 * inside the task apart from a call made on another thread.
 */
package app.reactive;

import app.dispose.DisposeHandle;
import app.media.ToastUtil;
import io.reactivex.rxjava3.internal.schedulers.cOPde_2;

public final class ScheduledRunnable implements DisposeHandle, Runnable {
    public final Runnable task;
    public Thread runner;
    public final Scheduler scheduler;

    public ScheduledRunnable(Runnable runnable, Scheduler scheduler2) {
        this.task = runnable;
        this.scheduler = scheduler2;
    }

    @Override
    public final void dispose() {
        // disposing from the running thread shuts the executor down instead of interrupting itself
        if (runner == Thread.currentThread() && (scheduler instanceof cOPde_2)) {
            cOPde_2 scheduledExecutorPool = (cOPde_2) this.scheduler;
            // Setting cOm2gt5 first makes later calls on this path skip the shutdown.
            if (!scheduledExecutorPool.cOm2gt5) {
                scheduledExecutorPool.cOm2gt5 = true;
                scheduledExecutorPool.coI2.shutdown();
            }
        } else {
            scheduler.dispose();
        }
    }

    @Override
    public final void run() {
        runner = Thread.currentThread();
        try {
            task.run();
        } catch (Throwable th) {
            try {
                // Errors that throwIfFatal lets through are rethrown, and the finally block still
                // disposes and clears runner.
                ToastUtil.throwIfFatal(th);
                throw th;
            } finally {
                dispose();
                runner = null;
            }
        }
        dispose();
        runner = null;
    }
}
