package mintegralutils

import android.util.Log
import com.mbridge.msdk.out.BaseExtraInterfaceForHandler
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.AdRequest2
import errors.AdError2
import org.json.JSONException
import org.json.JSONObject

/** The error of a Mintegral message (see [MintegralUtils.mapErrorMessage]). */
fun String?.mapErrorMessage(): AdError2 = MintegralUtils.mapErrorMessage(this)

/**
 * What the Mintegral agents share: the error of a Mintegral message, and the watermark a request
 * hands on to the network.
 */
object MintegralUtils {

    /**
     * The request's "google_watermark" value goes to the handler's extra info; nothing is added
     * when there is none. Only JSONException is caught, and it is logged only in debug mode.
     */
    @JvmStatic
    fun applyWatermark(request: AdRequest2, extra: BaseExtraInterfaceForHandler) {
        try {
            val data = (request as ContentRequest).getString("google_watermark")
            if (data != null) {
                extra.setExtraInfo(JSONObject().put("watermark", data))
            }
        } catch (e: JSONException) {
            if (SdkServices.debugMode) Log.d("CAS.AI", request.getLogTag() + ": Failed to apply watermark")
        }
    }

    /**
     * A null message counts as no fill. Exact matches are tried before the substring checks.
     */
    @JvmStatic
    fun mapErrorMessage(error: String?): AdError2 {
        if (error == null) return AdError2.NO_FILL
        return when (error) {
            "EXCEPTION_UNIT_NOT_FOUND" -> AdError2(10, "Can not find the unitID in dashboard")
            "EXCEPTION_UNIT_NOT_FOUND_IN_APP", "unit not found app" -> AdError2(10, "Can not find the unitID of the appID")
            "EXCEPTION_UNIT_BIDDING_TYPE_ERROR" -> AdError2(10, "Bidding type is error，recreate a new unitID for bid")
            "EXCEPTION_UNIT_ADTYPE_ERROR" -> AdError2(10, "The adtype of the unitID is wrong")
            "EXCEPTION_APP_NOT_FOUND" -> AdError2(10, "Can not find the appId")
            "EXCEPTION_SIGN_ERROR" -> AdError2(10, "AppID and appKey do not match correctly")
            "EXCEPTION_FILTER_BY_PLACEMENTID_INCONSISTENT" -> AdError2(10, "PlacementId is incorrect")
            "EXCEPTION_IV_RECALLNET_INVALIDATE", "init error" -> AdError2.NOT_INITIALIZED
            "EXCEPTION_RETURN_EMPTY", "has no bid" -> AdError2.NO_FILL
            "APP ALREADY INSTALLED" -> AdError2(2, "APP ALREADY INSTALLED")
            else -> {
                if (error.contains("no ads available can show")
                    || error.contains("no ads available")
                    || error.contains("no server ads available")
                    || error.contains("no ads source")
                    || error.contains("load no ad")
                ) {
                    return AdError2.NO_FILL
                }
                // "Network error" is matched case-sensitively anywhere in the message.
                // "network exception" must be the whole message, in any case.
                if (error.contains("Network error") || "network exception".equals(error, true)) {
                    return AdError2.NO_CONNECTION
                }
                // Anything unmatched keeps the raw message with code 0.
                AdError2(0, error)
            }
        }
    }
}
