/*
 * Wraps a Runnable behind a weak reference so it runs at most once or can be cancelled. The
 * handler field records where it was posted. Once the work runs or is cancelled, both the
 * reference and the handler are cleared.
 */
package com.velvovik.internal.threads

import android.os.Handler
import com.velvovik.sdk.base.SchedulableTask
import java.lang.ref.WeakReference
import refs.ReferenceHolder

class CancellableTask(
    @JvmField var handler: Handler?,
    work: Runnable
) : SchedulableTask {

    @JvmField
    val pendingTask = ReferenceHolder(WeakReference(work), 20)

    /**
     * True only while the work can still be reached and a handler is set.
     */
    override fun isScheduled(): Boolean =
        ((pendingTask.reference as WeakReference<*>?)?.get() as Runnable?) != null && handler != null

    override fun schedule(handler: Handler?) {
        this.handler = handler
    }

    override fun cancel() {
        ((pendingTask.reference as WeakReference<*>?)?.get() as Runnable?)?.let { work ->
            handler?.removeCallbacks(work)
            // Clearing the reference turns any later run into a no-op.
            pendingTask.reference = null
        }
        handler = null
    }

    override fun run() {
        ((pendingTask.reference as WeakReference<*>?)?.get() as Runnable?)?.run()
        // Clearing after the run makes isScheduled false, so the work cannot run a second time.
        pendingTask.reference = null
        handler = null
    }
}
