package network

import org.json.JSONObject

/**
 * The answer of an HTTP request of the ad library: the status code (0 when the request failed
 * before one arrived), the body, the headers, or the error that ended the request.
 */
class HttpResponse(
    @JvmField val code: Int,
    @JvmField val body: ByteArray?,
    @JvmField val headers: Map<String, String>,
    @JvmField val error: Throwable?
) {
    val statusCode: Int
        get() = code

    fun header(name: String): String? =
        headers.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value

    /** The body as a JSON object, or null when it is empty or not JSON. */
    fun toJson(): JSONObject? = try {
        body?.takeIf { it.isNotEmpty() }?.let { JSONObject(String(it, Charsets.UTF_8)) }
    } catch (e: Throwable) {
        null
    }
}
