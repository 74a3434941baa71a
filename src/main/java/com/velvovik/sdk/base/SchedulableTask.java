/*
 * Runnable that can report, record and cancel its scheduling on an Android Handler.
 */
package com.velvovik.sdk.base;

import android.os.Handler;

public interface SchedulableTask extends Runnable {

    boolean isScheduled();

    void schedule(Handler handler);

    void cancel();
}
