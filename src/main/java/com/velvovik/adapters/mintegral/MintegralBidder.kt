/*
 * Runs a Mintegral header bid and exposes the result as a bid ad. load picks banner, splash or
 * plain bid parameters by format and starts a BidManager with this object as listener. onSuccessed
 * or onFailed then answers the stored request once. When the auction ends, notifyWin or notifyLoss
 * sends the matching notice through the stored response and application.
 */
package com.velvovik.adapters.mintegral

import errors.AdError2
import android.app.Application
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdLoader2
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.BiddingRequest
import com.velvovik.sdk.AdFormat
import com.mbridge.msdk.mbbid.common.BidResponsedEx
import com.mbridge.msdk.mbbid.out.BannerBidRequestParams
import com.mbridge.msdk.mbbid.out.BidListennning
import com.mbridge.msdk.mbbid.out.BidLossCode
import com.mbridge.msdk.mbbid.out.BidManager
import com.mbridge.msdk.mbbid.out.BidResponsed
import com.mbridge.msdk.mbbid.out.SplashBidRequestParams
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import mintegralutils.mapErrorMessage

internal class MintegralBidder(
    private val format: AdFormat,
    unitId: String,
    private val placementId: String?
) : AdAgent(23, unitId), BidAd, AdLoader2, BidListennning {

    /**
     * Set by load and cleared by the first result callback, so only one answer ever reaches the
     * request.
     */
    private var callback: BiddingRequest? = null
    private var response: BidResponsed? = null
    private var application: Application? = null

    /**
     * The bid token of the current response, which is null before a successful bid and after
     * notifyLoss.
     */
    override val bidResponse: String?
        get() = response?.bidToken

    override fun onSuccessed(bidResponsed: BidResponsed?) {
        val callback = callback ?: return
        this.callback = null
        // A missing response is turned into a load error instead of a loaded bid.
        if (bidResponsed == null) {
            (callback as ContentRequest).onError(AdError2(0, "Loaded null bid response"))
            return
        }

        this.response = bidResponsed
        var costPerMille = 0.0
        try {
            // A price that cannot be parsed leaves the cost at 0.0 rather than failing the load.
            costPerMille = bidResponsed.price.toDouble()
        } catch (e: Throwable) {
        }
        this.costPerMille = costPerMille
        // The creative id is only available on the extended response type.
        if (bidResponsed is BidResponsedEx) creativeId = bidResponsed.getCid()
        revenuePrecision = 1
        callback.onAdLoaded(null, this)
    }

    override fun onFailed(reason: String?) {
        val callback = callback
        if (callback != null) {
            (callback as ContentRequest).onError(reason.mapErrorMessage())
        }
        this.callback = null
    }

    override fun load(request: AdRequest2) {
        callback = request as BiddingRequest
        application = SdkServices.contextService.application
        // Positive floors are formatted with at most two decimals and a dot separator whatever the
        // device locale, so 1.234 becomes "1.23" and 0.5 becomes "0.5"; a zero or negative floor
        // sends "0".
        val bidFloor = if ((request as ContentRequest).costPerMille > 0.0) {
            val formatter = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
            formatter.format(request.costPerMille)
        } else "0"

        // Banner formats pass the request's render width and height, app open uses splash params,
        // and every other format uses the plain constructor.
        val bidManager = if (format.isBanner()) {
            val adRenderSize = (request as BannerContent).adSize
            BidManager(
                BannerBidRequestParams(
                    placementId,
                    unitId,
                    bidFloor,
                    adRenderSize.width,
                    adRenderSize.height
                )
            )
        } else {
            if (format == AdFormat.APP_OPEN) {
                BidManager(SplashBidRequestParams(placementId, unitId, bidFloor))
            } else {
                BidManager(placementId, unitId, bidFloor)
            }
        }
        bidManager.setBidListener(this)
        bidManager.bid()
    }

    override fun notifyWin(request: ContentRequest, price: Double, secondPrice: Int) {
        response?.sendWinNotice(application)
        // Set adapter placement explicit
        val placement = format.configKey() + "_placement"
        request.put(placementId, placement)
        // Loading starts only after the placement has been stored on the request.
        request.startLoading()
    }

    override fun notifyLoss(loseReason: Int, winPrice: Int, currency: Double) {
        // Loss reason 2 maps to won but not shown, and every other reason is reported as a price
        // that was not the highest.
        val lossCode = if (loseReason == 2) {
            BidLossCode.bidWinButNotShow()
        } else {
            BidLossCode.bidPriceNotHighest()
        }
        response?.sendLossNotice(application, lossCode)
        // After this, bidResponse is null and a later notifyWin sends no notice.
        response = null
    }
}
