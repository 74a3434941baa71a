/*
 * Loads and shows interstitial or rewarded video ads through the SDK, choosing the handler class
 * from adType and from whether the request carries a bid payload. load creates one of four
 * handlers and stores it as either bidAdHandler or simpleAdHandler. The SDK's load callbacks then
 * read the creative id, answer the stored request once and clear it. show prefers a ready bid
 * handler, falls back to a ready plain handler and otherwise reports NOT_READY. Show, click and
 * close callbacks go to the inherited listener, and destroy detaches this object from whichever
 * handler exists.
 */
package com.velvovik.adapters.mintegral

import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdLoader2
import com.velvovik.mediation.core.AdPresenter
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.internal.content.ContentRequest
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.BaseExtraInterfaceForHandler
import com.mbridge.msdk.out.MBBidRewardVideoHandler
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener
import mintegralutils.MintegralUtils as AdHelpers
import errors.AdError2

internal class MintegralFullscreenAd(
    unitId: String,
    private val placementId: String,
    // 0 is interstitial, any other value is rewarded video
    private val adType: Int
) : AdAgent(23, unitId), AdPresenter, AdLoader2, NewInterstitialListener,
    RewardVideoListener {

    /**
     * Both handler fields hold the shared SDK base type, so every use casts back to the concrete
     * class that matches adType; after one load only one of the two is non-null.
     */
    private var simpleAdHandler: BaseExtraInterfaceForHandler? = null
    private var bidAdHandler: BaseExtraInterfaceForHandler? = null
    /**
     * The pending request; load sets it, and the first success or failure callback clears it so
     * the result is delivered once.
     */
    private var loadListener: ContentRequest? = null

    override fun load(request: AdRequest2) {
        val ad = request as ContentRequest
        loadListener = ad
        costPerMille = ad.costPerMille
        val payload = ad.payload
        // adType 0 takes the interstitial branch; every other value takes the rewarded-video
        // branch.
        when {
            adType != 0 -> {
                if (payload != null) {
                    // Bid loads set revenuePrecision to 1 and plain loads set it to 2, in both the
                    // rewarded and interstitial branches.
                    revenuePrecision = 1
                    val obj = MBBidRewardVideoHandler(
                        SdkServices.contextService.getContext(), placementId, unitId
                    )
                    obj.setRewardVideoListener(this)
                    AdHelpers.applyWatermark(request, obj)
                    obj.loadFromBid(payload)
                    bidAdHandler = obj
                } else {
                    revenuePrecision = 2
                    val obj = MBRewardVideoHandler(
                        SdkServices.contextService.getContext(), placementId, unitId
                    )
                    obj.setRewardVideoListener(this)
                    AdHelpers.applyWatermark(request, obj)
                    obj.load()
                    simpleAdHandler = obj
                }
            }
            else -> {
                if (payload != null) {
                    revenuePrecision = 1
                    val obj = MBBidNewInterstitialHandler(
                        SdkServices.contextService.getContext(), placementId, unitId
                    )
                    obj.setInterstitialVideoListener(this)
                    AdHelpers.applyWatermark(request, obj)
                    obj.loadFromBid(payload)
                    bidAdHandler = obj
                } else {
                    revenuePrecision = 2
                    val obj = MBNewInterstitialHandler(
                        SdkServices.contextService.getContext(), placementId, unitId
                    )
                    obj.setInterstitialVideoListener(this)
                    AdHelpers.applyWatermark(request, obj)
                    obj.load()
                    simpleAdHandler = obj
                }
            }
        }
    }

    override fun show(listener: AdEventListener2) {
        when (adType) {
            0 -> try {
                // The nullable cast succeeds on null, so a missing bid handler falls through to
                // the plain handler check; e.g. after a plain load bidAdHandler is null, so the
                // isBidReady check is false and ad.show() runs if isReady is true.
                val bidAd = bidAdHandler as MBBidNewInterstitialHandler?
                if (bidAd?.isBidReady == true) {
                    bidAd.showFromBid()
                } else {
                    val ad = simpleAdHandler as MBNewInterstitialHandler?
                    if (ad?.isReady == true) {
                        ad.show()
                    } else {
                        listener.onAdError(this, AdError2.NOT_READY)
                    }
                }
            } catch (e: Throwable) {
                listener.onAdError(this, AdHelpers.mapErrorMessage(e.message))
            }
            else -> try {
                val bidAd = bidAdHandler as MBBidRewardVideoHandler?
                if (bidAd?.isBidReady == true) {
                    bidAd.showFromBid()
                } else {
                    val ad = simpleAdHandler as MBRewardVideoHandler?
                    if (ad?.isReady == true) {
                        ad.show()
                    } else {
                        listener.onAdError(this, AdError2.NOT_READY)
                    }
                }
            } catch (e: Throwable) {
                listener.onAdError(this, AdHelpers.mapErrorMessage(e.message))
            }
        }
    }

    override fun destroy() {
        when {
            adType != 0 -> {
                // Each handler field is nulled before its listener is unset, so a later show finds
                // nothing ready and reports NOT_READY.
                super.destroy()

                val ad = simpleAdHandler as MBRewardVideoHandler?
                if (ad != null) {
                    simpleAdHandler = null
                    ad.setRewardVideoListener(null)
                }
                val bidAd = bidAdHandler as MBBidRewardVideoHandler?
                if (bidAd != null) {
                    bidAdHandler = null
                    bidAd.setRewardVideoListener(null)
                }
            }
            else -> {
                super.destroy()

                val ad = simpleAdHandler as MBNewInterstitialHandler?
                if (ad != null) {
                    simpleAdHandler = null
                    ad.setInterstitialVideoListener(null)
                }
                val bidAd = bidAdHandler as MBBidNewInterstitialHandler?
                if (bidAd != null) {
                    bidAdHandler = null
                    bidAd.setInterstitialVideoListener(null)
                }
            }
        }
    }

    /**
     * Interstitial load success: the creative id comes from the bid handler when it has one,
     * otherwise from the plain handler.
     */
    override fun onResourceLoadSuccess(ids: MBridgeIds) {
        val bidAd = bidAdHandler as MBBidNewInterstitialHandler?
        var creativeId = bidAd?.creativeIdWithUnitId
        if (creativeId == null) {
            val ad = simpleAdHandler as MBNewInterstitialHandler?
            creativeId = ad?.creativeIdWithUnitId
        }
        this.creativeId = creativeId
        // onAdLoaded receives null as its first argument here and in the rewarded path.
        loadListener?.onAdLoaded(null, this)
        loadListener = null
    }

    override fun onResourceLoadFail(ids: MBridgeIds, message: String) {
        loadListener?.onError(AdHelpers.mapErrorMessage(message))
        loadListener = null
    }

    /**
     * Both branches do the same thing; show failures go to the inherited listener, unlike the
     * exceptions caught in show.
     */
    override fun onShowFail(ids: MBridgeIds, message: String) {
        when (adType) {
            0 -> {
                listener?.onAdError(this, AdHelpers.mapErrorMessage(message))
            }
            else -> {
                listener?.onAdError(this, AdHelpers.mapErrorMessage(message))
            }
        }
    }

    override fun onAdShow(ids: MBridgeIds) {
        when (adType) {
            0 -> {
                listener?.onAdShowing(this)
            }
            else -> {
                listener?.onAdShowing(this)
            }
        }
    }

    override fun onEndcardShow(ids: MBridgeIds) {
    }

    /**
     * Rewarded load failure; like onResourceLoadFail, it reports through the pending request and
     * then clears it.
     */
    override fun onVideoLoadFail(ids: MBridgeIds, message: String) {
        loadListener?.onError(AdHelpers.mapErrorMessage(message))
        loadListener = null
    }

    /**
     * Rewarded load success, mirroring onResourceLoadSuccess but with the rewarded handler
     * classes.
     */
    override fun onVideoLoadSuccess(ids: MBridgeIds) {
        val bidAd = bidAdHandler as MBBidRewardVideoHandler?
        var creativeId = bidAd?.creativeIdWithUnitId
        if (creativeId == null) {
            val ad = simpleAdHandler as MBRewardVideoHandler?
            creativeId = ad?.creativeIdWithUnitId
        }
        this.creativeId = creativeId
        loadListener?.onAdLoaded(null, this)
        loadListener = null
    }

    override fun onLoadSuccess(ids: MBridgeIds) {

    }

    /**
     * For rewarded ads the reward is granted only when rewardInfo reports a complete view, and
     * always before onAdClosed; e.g. a close with isCompleteView false produces only onAdClosed.
     */
    override fun onAdClose(ids: MBridgeIds, rewardInfo: RewardInfo) {
        when (adType) {
            0 -> {
                listener?.onAdClosed(this)
            }
            else -> {
                listener?.apply {
                    if (rewardInfo.isCompleteView) {
                        onAdRewarded(this@MintegralFullscreenAd)
                    }
                    onAdClosed(this@MintegralFullscreenAd)
                }
            }
        }
    }

    /**
     * Clicks from either listener interface are forwarded the same way.
     */
    override fun onAdClicked(ids: MBridgeIds) {
        listener?.onAdClicked(this)
    }

    override fun onVideoAdClicked(ids: MBridgeIds) {
        listener?.onAdClicked(this)
    }

    override fun onVideoComplete(ids: MBridgeIds) {
    }

    override fun onAdCloseWithNIReward(ids: MBridgeIds, rewardInfo: RewardInfo) {
    }

    override fun onLoadCampaignSuccess(ids: MBridgeIds) {
    }
}
