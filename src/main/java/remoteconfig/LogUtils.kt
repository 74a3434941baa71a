package remoteconfig

import android.os.Bundle
import android.util.Log
import com.velvovik.mediation.core.AdKeyProvider
import errors.AdError2

/**
 * Log helpers of the ad library.
 */
object LogUtils {

    /** The text appended to a log line for a throwable, e.g. ": java.io.IOException: closed". */
    @JvmStatic
    fun formatError(prefix: String, error: Throwable): String = prefix + Log.getStackTraceString(error)

    @JvmStatic
    fun log(message: CharSequence, suffix: String, level: Int, tag: String) {
        Log.println(level, tag, message.toString() + suffix)
    }

    @JvmStatic
    fun logError(prefix: String, error: Throwable, level: Int, message: String) {
        Log.println(level, "CAS.AI", message + formatError(prefix, error))
    }

    /** Fails the request with the given code and message. */
    @JvmStatic
    fun failRequest(code: Int, message: String?, request: AdKeyProvider) {
        request.onError(AdError2(code, message))
    }

    @JvmStatic
    fun bundleOf(key: String, value: String?): Bundle = Bundle().apply { putString(key, value) }
}
