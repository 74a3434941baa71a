/*
 * Shared InMobi helpers: one builds the consent extras map set on each banner, and the other maps
 * InMobi request statuses to the SDK's AdError values.
 */
package com.velvovik.adapters.inmobi

import com.velvovik.internal.services.ConsentData
import com.inmobi.ads.InMobiAdRequestStatus
import errors.AdError2 as AdError

internal object InMobiUtils {

    @JvmStatic
    fun buildExtras(consent: ConsentData): HashMap<String, String>? {
        try {
            val extras = HashMap<String, String>()
            extras["coppa"] = if (consent.getBoolean("InMobi") == true) "1" else "0"
            return extras
        } catch (ignored: Throwable) {
        }
        return null
    }

    fun mapStatusToError(status: InMobiAdRequestStatus?): AdError {
        // A null status and a null status code both fall into the first branch.
        return when (status?.statusCode) {
            null,
            InMobiAdRequestStatus.StatusCode.SERVER_ERROR,
            InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR -> AdError.INTERNAL_ERROR

            // These statuses are all reported as no fill.
            InMobiAdRequestStatus.StatusCode.NO_FILL,
            InMobiAdRequestStatus.StatusCode.AD_ACTIVE,
            InMobiAdRequestStatus.StatusCode.AD_IS_ALREADY_CACHED,
            InMobiAdRequestStatus.StatusCode.AD_DOWNLOAD_FAILED,
            InMobiAdRequestStatus.StatusCode.AD_RENDERING_TIMEOUT,
            InMobiAdRequestStatus.StatusCode.AD_STILL_LOADING -> AdError.NO_FILL

            // Throttling and invalid-request statuses become code 10 with the SDK's message, so
            // REQUEST_PENDING with message "x" gives AdError(10, "x").
            InMobiAdRequestStatus.StatusCode.TOO_MANY_REQUESTS,
            InMobiAdRequestStatus.StatusCode.REQUEST_INVALID,
            InMobiAdRequestStatus.StatusCode.EARLY_REFRESH_REQUEST,
            InMobiAdRequestStatus.StatusCode.REQUEST_PENDING -> AdError(
                10,
                status?.message
            )

            // Any other code becomes code 0 with the status message.
            InMobiAdRequestStatus.StatusCode.REQUEST_TIMED_OUT -> AdError.TIMEOUT
            else -> AdError(0, status?.message)
        }
    }
}
