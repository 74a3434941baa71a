/*
 * Resolves a URL's redirect off the main thread, strips its query, then hands the result to the
 * callback on the main thread.
 */
package com.fendeno.sealdownloader.sociali

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResolveUrlCoroutine(
    private val sessionHelper: SessionHelper,
    private val originalUrl: String,
    private val onComplete: (String?) -> Unit
) {
    suspend fun run() {
        val resolvedUrl = withContext(Dispatchers.IO) {
            RedirectResolver(originalUrl).resolve()
        }
        val urlWithoutQuery = resolvedUrl?.substringBefore("?")
        withContext(Dispatchers.Main) {
            InvokeCallbackCoroutine(onComplete,urlWithoutQuery).run()
        }
    }

}
