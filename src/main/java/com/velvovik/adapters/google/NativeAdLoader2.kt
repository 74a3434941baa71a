/*
 * Starts a Google native ad load for a request, setting AdChoices, start-muted and image options
 * when the request type allows. On success, it copies the native ad's text, icon and media fields
 * into a GoogleNativeAd. The request is kept in loadCallback from load until the first
 * onNativeAdLoaded. That call stores the agent in mediationAd and passes it to the request's
 * BannerContent.onNativeAdLoaded.
 */
package com.velvovik.adapters.google

import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.AdRequest2 as AdLoadParams
import com.velvovik.mediation.core.NativeAdRequest
import com.velvovik.mediation.core.BannerAd2
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

/**
 * Loads one Google native ad and turns it into a GoogleNativeAd for the banner content.
 */
internal class NativeAdLoader2 : AdListenerBase(), NativeAd.OnNativeAdLoadedListener {

    override fun load(request: AdLoadParams) {
        loadCallback = request
        val options = NativeAdOptions.Builder()
        val video = VideoOptions.Builder()
        // Null when the request is not a BannerAd2; the multiple-images option then keeps the
        // builder's default.
        val bannerRequest = request as? BannerAd2
        // AdChoices placement and start-muted are read from BannerContent only when the request is
        // a native one: its loadState is the choices placement, autoRefresh the start-muted flag
        // (as the native options of the other networks read them).
        if (request is NativeAdRequest) {
            // A NativeAdRequest that is not also a BannerContent throws a ClassCastException here.
            val content = request as BannerContent
            options.setAdChoicesPlacement(content.loadState)
            video.setStartMuted(content.autoRefresh)
        }
        bannerRequest?.let {
            // The request holds no image count; one image is asked for.
            options.setRequestMultipleImages(false)
        }

        val agentRequest = request as ContentRequest
        // This loader is both the native-ad listener and the ad listener, so results come back to
        // onNativeAdLoaded and to the listener methods of AdListenerBase.
        AdLoader.Builder(SdkServices.contextService.getContext(), agentRequest.unitId)
            .withNativeAdOptions(options.setVideoOptions(video.build()).build())
            .forNativeAd(this)
            .withAdListener(this)
            .build()
            .loadAd(buildAdRequest(request, agentRequest.format, false))
    }

    override fun onNativeAdLoaded(ad: NativeAd) {
        loadCallback?.let { request ->
            val agentRequest = request as ContentRequest
            val unitId = agentRequest.unitId

            val agent = GoogleNativeAd()
            agent.nativeAd = ad
            agent.unitId = unitId
            // 30 for Ad Manager units and 0 otherwise, as in AdWrapper.
            agent.sourceId = if (agent.isAdManagerUnit) 30 else 0
            agent.creativeId = ad.responseInfo?.responseId
            agent.headline = ad.headline
            agent.body = ad.body
            agent.callToAction = ad.callToAction
            agent.starRating = ad.starRating
            agent.advertiser = ad.advertiser
            agent.store = ad.store
            agent.price = ad.price
            agent.adLabel = "Ad"
            ad.icon?.also {
                agent.icon = it.drawable
                agent.iconUri = it.uri
            }

            // Reset first; it turns true only when a first image or a MediaContent is found, so an
            // ad with neither reports no media.
            agent.hasMediaContent = false
            when (val mediaContent = ad.mediaContent) {
                null -> {
                    ad.images.firstOrNull()?.also {
                        agent.mediaImage = it.drawable
                        agent.mediaImageUri = it.uri
                        agent.hasMediaContent = true
                    }
                    agent.mediaImage?.also {
                        // For example, a drawable 1200 wide and 600 high gives a ratio of 2.0.
                        agent.mediaContentAspectRatio = it.intrinsicWidth.toFloat() / it
                            .intrinsicHeight.toFloat()
                    }
                }
                else -> {
                    // Here the ratio, video flag and main image come from MediaContent, and
                    // mediaImageUri is left unset.
                    agent.mediaContentAspectRatio = mediaContent.aspectRatio
                    agent.hasVideoContent = mediaContent.hasVideoContent()
                    agent.hasMediaContent = true
                    agent.mediaImage = mediaContent.mainImage
                }
            }
            // hasVideoContent is assigned only in the MediaContent branch; video ads get a
            // required height of 120, and all others get 0.
            agent.mediaContentHeightRequired = if (agent.hasVideoContent) 120 else 0
            // The agent receives this ad's paid events.
            ad.setOnPaidEventListener(agent)
            mediationAd = agent
            // Cleared before delivery, so a second onNativeAdLoaded call is dropped.
            loadCallback = null
            (request as BannerContent).onNativeAdLoaded(agent)
        }
    }
}
