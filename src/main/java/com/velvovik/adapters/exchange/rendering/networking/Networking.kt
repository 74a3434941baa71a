package com.velvovik.adapters.exchange.rendering.networking

import android.os.AsyncTask
import com.velvovik.adapters.exchange.rendering.utils.helpers.ExchangeHelper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** An HTTP request of the exchange; type names it in logs ("bidrequest"). */
class NetworkRequest {
    var url: String = ""
    var body: String = ""
    var method: String = "GET"
    var sourceId: String? = null
    var type: String = ""
}

class NetworkResponse(val code: Int, val body: String)

/** Receives a bid response, or why there is none. */
interface NetworkResponseListener {
    fun onBidResponse(responseBody: NetworkResponse)

    fun failWithException(exception: Exception)
}

/**
 * Sends one request off the main thread and answers the listener on it: a 200 with a body is a
 * response, anything else an exception ("No bid" for an empty answer).
 */
@Suppress("DEPRECATION")
class NetworkTask(private val listener: NetworkResponseListener) : AsyncTask<NetworkRequest, Unit, Any>() {

    @Deprecated("AsyncTask")
    override fun doInBackground(vararg params: NetworkRequest): Any {
        val request = params[0]
        return try {
            val builder = Request.Builder().url(request.url)
            request.sourceId?.let { builder.header("X-Source", it) }
            if (request.method == "POST") builder.post(request.body.toRequestBody("application/json".toMediaType()))
            ExchangeHelper.client.newCall(builder.build()).execute().use { response ->
                val body = response.body?.string().orEmpty()
                when {
                    response.code == 204 || (response.isSuccessful && body.isEmpty()) -> Exception("No bid")
                    !response.isSuccessful -> Exception("${request.type} failed with HTTP ${response.code}")
                    else -> NetworkResponse(response.code, body)
                }
            }
        } catch (e: Exception) {
            e
        }
    }

    @Deprecated("AsyncTask")
    override fun onPostExecute(result: Any) {
        if (result is NetworkResponse) listener.onBidResponse(result)
        else listener.failWithException(result as Exception)
    }
}
