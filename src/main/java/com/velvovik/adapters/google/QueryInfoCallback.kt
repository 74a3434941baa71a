/*
 * Passes the result of query-info generation to the request: the query string goes to
 * onSignalsCollected, and a failure message becomes an AdError2 with code 0 for onError.
 */
package com.velvovik.adapters.google

import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.core.AdRequest2
import com.google.android.gms.ads.query.QueryInfo
import com.google.android.gms.ads.query.QueryInfoGenerationCallback
import errors.AdError2

internal class QueryInfoCallback(
    private val request: AdRequest2
) : QueryInfoGenerationCallback() {

    override fun onSuccess(queryInfo: QueryInfo) {
        (request as ContentRequest).onSignalsCollected(queryInfo.query)
    }

    override fun onFailure(errorMessage: String) {
        (request as ContentRequest).onError(AdError2(0, errorMessage))
    }
}
