/*
 * Abstract disposable that schedules a ScheduledRunnable with a time unit and returns a
 * DisposeHandle.
 */
package app.reactive;

import java.util.concurrent.TimeUnit;

import app.dispose.DisposeHandle;

public abstract class Scheduler implements DisposeHandle {
    public abstract DisposeHandle schedule(ScheduledRunnable scheduledRunnable, TimeUnit timeUnit);
}
