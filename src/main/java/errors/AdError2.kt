package errors

/**
 * The one error type of the ad library: a code and a message. Codes as the library reads them:
 * 0 internal, 1 not ready, 2 invalid request, 3 no fill, 7 not initialized, 8 timeout,
 * 9 no connection, 10 configuration, 11 interval not passed, 12 already displayed,
 * 13 app not in foreground, 14 expired.
 */
open class AdError2(@JvmField val code: Int, message: String?) {

    @JvmField
    val message: String = message ?: defaultMessage(code)

    val description: String
        get() = message

    override fun toString(): String = message

    companion object {
        @JvmField val INTERNAL_ERROR = AdError2(0, null)
        @JvmField val NOT_READY = AdError2(1, null)
        @JvmField val INVALID_REQUEST = AdError2(2, null)
        @JvmField val NO_FILL = AdError2(3, null)
        @JvmField val NOT_INITIALIZED = AdError2(7, null)
        @JvmField val TIMEOUT = AdError2(8, null)
        @JvmField val NO_CONNECTION = AdError2(9, null)
        @JvmField val CONNECTION_ERROR = NO_CONNECTION
        @JvmField val NO_ADAPTER = AdError2(10, "Adapter not found")
        @JvmField val EXPIRED = AdError2(14, null)

        @JvmStatic
        fun defaultMessage(code: Int): String = when (code) {
            1 -> "Ad are not ready"
            2 -> "Invalid request"
            3 -> "No Fill"
            7 -> "Not initialized"
            8 -> "Timeout"
            9 -> "No internet connection detected"
            10 -> "Invalid configuration"
            11 -> "Interval between impressions not yet passed"
            12 -> "Another ad is already displayed"
            13 -> "App is not in foreground"
            14 -> "Ad expired"
            else -> "Internal error"
        }
    }
}
