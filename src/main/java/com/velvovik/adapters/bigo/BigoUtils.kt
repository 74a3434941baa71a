package com.velvovik.adapters.bigo

import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.core.AdRequest2
import errors.AdError2
import org.json.JSONObject
import sg.bigo.ads.api.AdError

/**
 * What the Bigo and Pangle agents share: their networks' errors in the library's terms, and the
 * extra data a Bigo load carries.
 */
internal object BigoUtils {

    /** Bigo's no fill (1001) and timeout (1002) codes; other errors keep their message. */
    fun toAdError(error: AdError): AdError2 = when (error.code) {
        1001 -> AdError2(3, error.message)
        1002 -> AdError2(8, error.message)
        else -> AdError2(0, error.message)
    }

    /** Pangle's no fill (20001) code; other errors keep their message. */
    fun pangleError(code: Int, message: String?): AdError2 =
        if (code == 20001) AdError2(3, message) else AdError2(0, message)

    /** The mediation and floor of the request, as the JSON a Bigo loader takes. */
    fun ext(request: AdRequest2): String = JSONObject()
        .put("mediationName", "CAS")
        .put("mediationVersion", "4.0.1-rc5")
        .put("floor", (request as ContentRequest).costPerMille)
        .toString()
}
