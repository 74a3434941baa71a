/*
 * Runnable base that tracks its scheduling by holding the Handler it was given; a null handler
 * means the task is not scheduled.
 */
package com.velvovik.internal.threads;

import android.os.Handler;

import com.velvovik.sdk.base.SchedulableTask;

public abstract class HandlerTask implements SchedulableTask {

    public Handler handler;

    @Override
    public final boolean isScheduled() {
        return handler != null;
    }

    @Override
    public final void schedule(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void cancel() {
        // Removes any pending posts of this task from the stored handler and then clears the
        // field; this does nothing if the task was never scheduled.
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(this);
        }
        this.handler = null;
    }
}
