package errorutil

import android.util.Log
import com.velvovik.adapters.exchange.api.exceptions.RenderException
import errors.AdError2

/** The exchange client's failures as the library's errors. */
object ExchangeErrors {
    @JvmStatic
    fun log(exception: RenderException, placementId: String) {
        Log.w("CAS.AI", "Exchange [$placementId]: ${exception.type}: ${exception.message}")
    }

    /** A missing message or "No bid" is no fill; no connection and timeouts keep their codes. */
    @JvmStatic
    fun toAdError(message: String?): AdError2 = when {
        message == null || message.startsWith("No bid") -> AdError2.NO_FILL
        message.contains("No internet connection") -> AdError2.NO_CONNECTION
        message.contains("timeout", ignoreCase = true) -> AdError2.TIMEOUT
        else -> AdError2(0, message)
    }
}
