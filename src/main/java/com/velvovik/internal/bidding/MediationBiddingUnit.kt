package com.velvovik.internal.bidding

import android.util.Log

import remoteconfig.LogUtils

import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.mediation.MediationInfoData
import com.velvovik.internal.services.BidListener
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.AdLoader
import com.velvovik.mediation.NetworkInfo
import com.velvovik.mediation.bidding.BidResponse
import com.velvovik.mediation.bidding.MediationBidAd
import com.velvovik.mediation.core.AdRequest
import com.velvovik.mediation.core.AdResult
import com.velvovik.mediation.core.BidAd

import com.velvovik.internal.content.ErrorResult
import http.HttpResponse
import app.util.AdHelpers

/**
 * Bidding unit that will redirect result to wrapped response
 *
 * @param biddingInfo Result of network bidding
 */
internal class MediationBiddingUnit(
    val biddingInfo: MediationBidAd,
    source: ContentRequest
) : BiddingUnit(biddingInfo.request as MediationInfoData, source),
    BidListener {

    /**
     * The unit id comes from the wrapped bid's requestInfo, replacing the one copied from source.
     */
    init {
        request.apply {
            unitId = biddingInfo.requestInfo
        }
    }

    override fun onAdLoaded(adRequest: AdRequest, ad: AdResult) {
        // A bid result is replaced by the wrapped biddingInfo, so the base price and payload
        // checks run against it.
        if (ad is BidAd) {
            super.onAdLoaded(adRequest, biddingInfo)
            return
        }

        // A NetworkInfo result acts as a loader. This unit becomes its load controller and gives
        // it the wrapped bid's price and precision. biddingInfo then finishes loading, and the
        // base checks are skipped.
        if (ad is NetworkInfo) {
            val contentRequest = adRequest as ContentRequest
            contentRequest.setLoadController(this)
            biddingInfo.contentRequest = contentRequest
            val loader: AdLoader = ad
            loader.currentAd = null
            loader.price = biddingInfo.price
            loader.revenuePrecision = biddingInfo.revenuePrecision
            biddingInfo.creativeId = loader.creativeId
            biddingInfo.finishLoading()
            return
        }

        // Any other result is wrapped. Its cost becomes the BidResponse price, and the base checks
        // then run on biddingInfo.
        biddingInfo.ad = ad
        biddingInfo.response = BidResponse(ad.costPerMille)
        biddingInfo.creativeId = ad.creativeId
        biddingInfo.revenuePrecision = ad.revenuePrecision
        super.onAdLoaded(adRequest, biddingInfo)
    }

    override fun onBidResponse(httpResponse: HttpResponse) {
        val responseBody = httpResponse.readJson()
        val bidRequest = request
        when (httpResponse.code) {
            // HTTP 204 means no bid and is delivered as an empty result.
            204 -> {
                bidRequest.deliverError(ErrorResult.empty)
            }
            // A 400 response goes through failRequest with code 10 rather than deliverError.
            400 -> {
                LogUtils.failRequest(10, "Invalid Bid request", bidRequest)
                return
            }
            else -> {
                // A transport error takes precedence over any body.
                val error = httpResponse.error as Throwable?
                if (error != null) {
                    bidRequest.deliverError(ErrorResult(0, error.toString()))
                    return
                }

                if (responseBody == null || responseBody.length() == 0) {
                    if (SdkServices.debugMode) {
                        Log.println(Log.VERBOSE, "CAS.AI", "$logTag: Bid Response with empty json body")
                    }
                    bidRequest.deliverError(ErrorResult.empty)
                    return
                }

                val bidUnit = bidRequest as BidRequestBuilder
                // Parse failures are logged and treated as no bid, with the reason read from the
                // body.
                val bidResponse = try {
                    AdHelpers.parseBidResponse(bidUnit.bidToken, responseBody)
                } catch (e: Throwable) {
                    Log.println(
                        Log.ERROR, "CAS.AI",
                        "$logTag: Create bid response" + LogUtils.formatError(": ", e)
                    )
                    null
                }
                if (bidResponse != null) {
                    biddingInfo.response = bidResponse
                    biddingInfo.creativeId = bidResponse.getCreativeId()
                    bidUnit.deliverAd(null, biddingInfo)
                } else {
                    bidUnit.deliverError(ErrorResult(0, AdHelpers.getNoBidReason(responseBody)))
                }
            }
        }
    }

    override fun startBidRequest(params: ContentRequest, token: String, price: Double) {
        (request as BidRequestBuilder).apply {
            mediationBidAd = biddingInfo
        }
        // The wrapped bid is attached to the builder and its precision set to 1 before the base
        // starts loading.
        biddingInfo.revenuePrecision = 1
        super.startBidRequest(params, token, price)
    }

}
