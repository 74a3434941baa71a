/*
 * Wraps temp-file creation in a suspend block that creates an empty file named with the prefix
 * "allvideodd" in the app's external cache directory and returns it. Calls to invoke go through
 * create, so each run gets a new instance bound to its own continuation.
 */
package com.fendeno.sealdownloader.socialy.work

import coroutines.internal.SuspendLambda
import callback.Callback2
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Creates the temporary file for a download inside the external cache directory.
 */
class TempVideoFileCreator(
    private val worker: DownloadWorker,
    continuation: Continuation<*>?,
) : SuspendLambda(2, continuation as Continuation<Any?>?), Callback2 {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as CoroutineScope, p2 as Continuation<*>) as TempVideoFileCreator).invokeSuspend(Unit)
    }

    override fun invokeSuspend(obj: Any): Any? {
        // A null suffix makes createTempFile use ".tmp". A null externalCacheDir falls back to the
        // default temp directory. Failure throws IOException.
        return File.createTempFile(
            "allvideodd",
            null,
            worker.applicationContext.externalCacheDir
        )
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<*> {
        return TempVideoFileCreator(worker, completion)
    }
}
