/*
 * Wraps a callback and its URL argument so a coroutine can invoke it with that value.
 */
package com.fendeno.sealdownloader.sociali

class InvokeCallbackCoroutine(
    private val onComplete: (String?) -> Unit,
    private val urlWithoutQuery: String?
) {
    suspend fun run() {
        onComplete.invoke(urlWithoutQuery)
    }
}
