package com.velvovik.internal.threads

import android.os.Handler
import bridge.CompositeHandler
import com.velvovik.sdk.base.SchedulableTask
import java.lang.ref.WeakReference

class CancellableTask(
    @JvmField var handler: Handler?,
    work: Runnable
) : SchedulableTask {

    @JvmField
    val pendingTask = CompositeHandler(WeakReference(work), 20)

    override val isPending: Boolean
        get() = ((pendingTask.target as WeakReference<*>?)?.get() as Runnable?) != null && handler != null

    override fun schedule(handler: Handler?) {
        this.handler = handler
    }

    override fun cancel() {
        ((pendingTask.target as WeakReference<*>?)?.get() as Runnable?)?.let { work ->
            handler?.removeCallbacks(work)
            pendingTask.target = null
        }
        handler = null
    }

    override fun run() {
        ((pendingTask.target as WeakReference<*>?)?.get() as Runnable?)?.run()
        pendingTask.target = null
        handler = null
    }
}
