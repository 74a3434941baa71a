/*
 * Bidding unit that feeds results into a wrapped MediationBidAd, biddingInfo, and reports that
 * object upward in place of the raw ad. Results arrive either through onPostResponse, which maps
 * the HTTP status and body to an error or a parsed BidResponse, or through onAdLoaded, which
 * copies price, creative and precision into biddingInfo. startBidRequest binds biddingInfo to the
 * request builder and sets its precision to 1 before the base request starts.
 */
package com.velvovik.internal.bidding

import android.util.Log

import remoteconfig.LogUtils

import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.mediation.NetworkConfig as MediationInfoData
import com.velvovik.internal.services.DataPostListener as BidListener
import com.velvovik.internal.bidding.BiddingBannerUnit as BidRequestBuilder
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.AdAgent as AdLoader
import com.velvovik.mediation.bidding.BidResponse
import com.velvovik.mediation.bidding.MediationBidAd
import com.velvovik.mediation.core.AdRequest2 as AdRequest
import com.velvovik.mediation.core.Ad2 as AdResult
import errors.AdError2
import com.velvovik.mediation.core.BidAd

import network.HttpResponse

/**
 * Bidding unit that will redirect result to wrapped response
 *
 * @param biddingInfo Result of network bidding
 */
class MediationBiddingUnit(
    val biddingInfo: MediationBidAd,
    source: ContentRequest
) : BiddingUnit(biddingInfo.request as MediationInfoData, source),
    BidListener {

    init {
        request.apply {
            // The unitId now comes from the wrapped bid's requestInfo, replacing the one the base
            // init took from source.
            unitId = biddingInfo.requestInfo
        }
    }

    override fun onAdLoaded(adRequest: AdRequest?, ad: AdResult) {
        // A BidAd result is swapped for biddingInfo, so the base checks see the wrapped bid's
        // price and payload.
        if (ad is BidAd) {
            super.onAdLoaded(adRequest, biddingInfo)
            return
        }

        // An agent result is the bid's ad. This unit becomes its load controller and gives it the
        // wrapped bid's price and precision. biddingInfo then finishes loading, and the base
        // checks are skipped.
        if (ad is AdLoader) {
            val contentRequest = adRequest as ContentRequest
            contentRequest.setCallbackRef(this)
            biddingInfo.contentRequest = contentRequest
            val loader: AdLoader = ad
            biddingInfo.ad = loader
            loader.costPerMille = biddingInfo.price
            loader.revenuePrecision = biddingInfo.revenuePrecision
            biddingInfo.creativeId = loader.creativeId
            biddingInfo.finishLoading()
            return
        }

        // Any other ad becomes biddingInfo's ad, with a BidResponse built from its own price, so
        // the base unit reads that price through biddingInfo.
        biddingInfo.ad = ad
        biddingInfo.response = BidResponse(ad.costPerMille)
        biddingInfo.creativeId = ad.creativeId
        biddingInfo.revenuePrecision = ad.revenuePrecision
        super.onAdLoaded(adRequest, biddingInfo)
    }

    /**
     * Status 204 reports no fill, and 400 fails the request with code 10. Any other status reports
     * a transport error if there is one, or no fill on a null or empty JSON body; otherwise the
     * body is parsed with the current bid token, or an empty one if it is null. A parsed response
     * is stored in biddingInfo and passed to onAdLoaded, while a failed parse reports the no-bid
     * reason read from the body.
     */
    override fun onPostResponse(httpResponse: HttpResponse) {
        val responseBody = httpResponse.toJson()
        val bidRequest = request
        when (httpResponse.code) {
            204 -> {
                bidRequest.onError(AdError2.NO_FILL)
            }
            400 -> {
                LogUtils.failRequest(10, "Invalid Bid request", bidRequest)
                return
            }
            else -> {
                val error = httpResponse.error as Throwable?
                if (error != null) {
                    bidRequest.onError(AdError2(0, error.toString()))
                    return
                }

                if (responseBody == null || responseBody.length() == 0) {
                    if (SdkServices.debugMode) {
                        Log.println(Log.VERBOSE, "CAS.AI", "$logTag: Bid Response with empty json body")
                    }
                    bidRequest.onError(AdError2.NO_FILL)
                    return
                }

                val bidUnit = bidRequest as BidRequestBuilder
                val bidResponse = try {
                    // Parse exceptions are caught and logged, leaving bidResponse null so the
                    // no-bid branch runs.
                    BidResponse.parseBidResponse(bidUnit.bidToken ?: "", responseBody)
                } catch (e: Throwable) {
                    Log.println(
                        Log.ERROR, "CAS.AI",
                        "$logTag: Create bid response" + LogUtils.formatError(": ", e)
                    )
                    null
                }
                if (bidResponse != null) {
                    biddingInfo.response = bidResponse
                    biddingInfo.creativeId = bidResponse.creativeId
                    bidUnit.onAdLoaded(null, biddingInfo)
                } else {
                    bidUnit.onError(AdError2(0, BidResponse.getNoBidReason(responseBody)))
                }
            }
        }
    }

    override fun startBidRequest(params: ContentRequest, token: String, price: Double) {
        (request as BidRequestBuilder).apply {
            bidUnit = biddingInfo
        }
        // Precision is reset to 1 on every round, before the base request can load an ad that
        // overwrites it.
        biddingInfo.revenuePrecision = 1
        super.startBidRequest(params, token, price)
    }

}
