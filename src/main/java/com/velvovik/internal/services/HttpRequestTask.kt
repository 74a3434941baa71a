/*
 * Runs one blocking OkHttp call on the shared client and turns the answer, or anything thrown,
 * into an HttpResponse for a DataPostListener listener.
 */
package com.velvovik.internal.services

import network.HttpResponse
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/**
 * Runs one HTTP request on the calling thread and hands the answer to the listener. With
 * [useCache] false (the default) the request skips caches.
 */
class HttpRequestTask @JvmOverloads constructor(
    @JvmField val request: Request.Builder,
    @JvmField val listener: Any?,
    @JvmField val tag: Any?,
    @JvmField val useCache: Boolean = false
) : Runnable {

    override fun run() {
        val response = try {
            // The header is set on the caller's builder, so it stays there after this run.
            if (!useCache) request.header("Cache-Control", "no-cache")
            // use closes the response once the body is read; duplicate header names keep their
            // last value.
            client.newCall(request.build()).execute().use { answer ->
                HttpResponse(
                    answer.code,
                    answer.body?.bytes(),
                    answer.headers.associate { it.first to it.second },
                    null
                )
            }
        } catch (e: Throwable) {
            // Code 0 with the throwable marks a failed call, still delivered to the listener.
            HttpResponse(0, null, emptyMap(), e)
        }
        (listener as? DataPostListener)?.onPostResponse(response)
    }

    companion object {
        /**
         * One client for every task, with 10-second connect and read timeouts.
         */
        @JvmField
        val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
    }
}
