/*
 * Shared by the banner and rewarded adapters to turn SDK callbacks into holder calls. reportError
 * maps an Inneractive error code to a failLoad code and message, and trackImpression records
 * revenue from the impression pricing before calling notifyResult.
 */
package com.velvovik.adapters.dtexchange

import com.velvovik.mediation.AdapterHolder
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveErrorCode

internal object DtExchangeHelper {

    fun reportError(holder: AdapterHolder, errorCode: InneractiveErrorCode?) {
        when (errorCode) {
            null,
            InneractiveErrorCode.UNKNOWN -> holder.failLoad(3, null)

            // Network and SDK-side failures share one code, and the enum name becomes the message.
            InneractiveErrorCode.CONNECTION_ERROR,
            InneractiveErrorCode.CONNECTION_TIMEOUT,
            InneractiveErrorCode.SDK_INTERNAL_ERROR,
            InneractiveErrorCode.UNRECOGNIZED_SERVER_RESPONSE -> holder.failLoad(9, errorCode.toString())

            InneractiveErrorCode.INVALID_RESPONSE,
            InneractiveErrorCode.SERVER_INVALID_RESPONSE,
            InneractiveErrorCode.INVALID_REQUEST_PARAMS,
            InneractiveErrorCode.SERVER_INVALID_REQUEST_PARAMS,
            InneractiveErrorCode.CANCELLED,
            InneractiveErrorCode.INVALID_SPOT_ID -> holder.failLoad(10, errorCode.toString())

            InneractiveErrorCode.NOT_INITIALIZED,
            InneractiveErrorCode.OFFLINE_ERROR -> holder.failLoad(0, "Not initialized")

            else -> holder.failLoad(0, errorCode.toString())
        }
    }

    fun trackImpression(
        holder: AdapterHolder,
        impressionData: ImpressionData
    ) {
        // Price is recorded only for USD; any other currency still calls notifyResult but leaves
        // costPerMille and resultType unchanged.
        if (impressionData.pricing.currency == "USD") {
            // The value is scaled by 1000, so a pricing value of 0.0025 gives a costPerMille of
            // 2.5.
            holder.costPerMille = impressionData.pricing.value * 1000.0
            holder.resultType = 2
            holder.notifyResult()
        } else {
            holder.notifyResult()
        }
    }
}
