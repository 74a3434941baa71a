/**
 * Stand-in for the Google Mobile Ads SDK, package query: bidding signals for an ad format, made
 * from the request (the signals name the format and the request agent).
 */
package com.google.android.gms.ads.query

import android.content.Context
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.GoogleAds

class QueryInfo private constructor(val query: String) {
    companion object {
        @JvmStatic
        fun generate(context: Context, format: AdFormat, request: AdRequest, callback: QueryInfoGenerationCallback) {
            GoogleAds.main.post {
                callback.onSuccess(QueryInfo("gma:${format.name.lowercase()}:${request.requestAgent ?: ""}"))
            }
        }
    }
}

abstract class QueryInfoGenerationCallback {
    open fun onSuccess(queryInfo: QueryInfo) {}
    open fun onFailure(errorMessage: String) {}
}
