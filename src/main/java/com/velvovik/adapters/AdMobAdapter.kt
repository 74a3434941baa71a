/*
 * initialized stays false until MobileAds.initialize reports completion, and that callback is also
 * what tells the init request it succeeded. Each loadAd overload returns a new loader from
 * adapters.google and does not read its argument. For bidding, collectSignals maps the request's
 * format to Google's AdFormat and calls QueryInfo.generate, whose result goes to a
 * QueryInfoCallback bound to the same request.
 */
package com.velvovik.adapters

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.query.QueryInfo
import com.velvovik.adapters.google.AppOpenAdLoader2
import com.velvovik.adapters.google.GoogleBannerAd
import com.velvovik.adapters.google.InterstitialAdLoader2
import com.velvovik.adapters.google.NativeAdLoader2
import com.velvovik.adapters.google.QueryInfoCallback
import com.velvovik.adapters.google.RewardedAdLoader2
import com.velvovik.adapters.google.buildAdRequest
import com.velvovik.internal.content.AdapterInitializer
import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.core.AdCallback
import com.velvovik.mediation.core.AdLifecycle
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.AdResult
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.mediation.core.NativeAdRequest
import com.velvovik.mediation.core.RewardedCapable
import com.velvovik.sdk.AdFormat
import kotlin.reflect.KClass
import com.google.android.gms.ads.AdFormat as GoogleAdFormat

/**
 * Google Mobile Ads (AdMob and Ad Manager units): banners, interstitial, rewarded, app open and
 * native ads through the loaders in adapters.google, and query info as bidding signals.
 */
class AdMobAdapter : MediationAdapter() {

    @Volatile
    private var initialized = false

    override fun getNetworkClass(): KClass<*> = MobileAds::class

    override fun getAdapterVersion(): String = "0.4.0.5"

    override fun getSDKVersion(): String = MobileAds.getVersion().toString()

    override fun isInitialized(): Boolean = initialized

    override fun initAds(request: InitRequest) {
        // The listener runs when MobileAds finishes starting; only then is the adapter marked
        // ready and the request told of success.
        MobileAds.initialize(contextService.requireApplication()) {
            initialized = true
            (request as AdapterInitializer).onInitSuccess()
        }
    }

    override fun onMuteAdSoundsChanged(muted: Boolean) = MobileAds.setAppMuted(muted)

    /**
     * The request is not passed on, so each call yields a fresh loader for a single load.
     */
    override fun loadAd(request: BannerAd2): AdResult = GoogleBannerAd()

    override fun loadAd(request: AdLifecycle): AdResult = InterstitialAdLoader2()

    override fun loadAd(request: AdCallback): AdResult = RewardedAdLoader2()

    override fun loadAd(request: RewardedCapable): AdResult = AppOpenAdLoader2()

    override fun loadAd(request: NativeAdRequest): AdResult = NativeAdLoader2()

    /** Every format bids with an ad string. */
    override fun supportBidding(): Int =
        AdFormat.BANNER.flag() or AdFormat.INTERSTITIAL.flag() or AdFormat.REWARDED.flag() or
            AdFormat.APP_OPEN.flag() or AdFormat.NATIVE.flag()

    override fun collectSignals(request: AdRequest2) {
        val format = (request as ContentRequest).format
        // isBanner() is tested rather than equality, so every format it accepts maps to BANNER;
        // anything unmatched by the four checks asks for NATIVE query info. For example,
        // AdFormat.REWARDED becomes GoogleAdFormat.REWARDED.
        val queryFormat = when {
            format.isBanner() -> GoogleAdFormat.BANNER
            format == AdFormat.INTERSTITIAL -> GoogleAdFormat.INTERSTITIAL
            format == AdFormat.REWARDED -> GoogleAdFormat.REWARDED
            format == AdFormat.APP_OPEN -> GoogleAdFormat.APP_OPEN_AD
            else -> GoogleAdFormat.NATIVE
        }
        // The Google ad request comes from buildAdRequest for this format, and QueryInfoCallback
        // receives the generated query info or its error for this request.
        QueryInfo.generate(contextService.getContext(), queryFormat, buildAdRequest(request, format, true), QueryInfoCallback(request))
    }
}
