/*
 * Bridges the mediation layer to the Start.io SDK. initAds rejects an empty app id, enables
 * mediation mode and starts SDK initialization with this adapter as the Runnable callback. It then
 * turns on test ads when test mode is set and writes consent. run marks the adapter initialized
 * and reports success, so isInitialized stays false until that callback fires. Consent flags are
 * stored as booleans in the SDK's extras. Load calls map each format to a StartIo banner,
 * fullscreen or native wrapper.
 */
package com.velvovik.adapters

import android.util.Log
import com.velvovik.mediation.ContextService as MultiTypeHolder
import com.velvovik.adapters.startio.StartIoBanner
import com.velvovik.adapters.startio.StartIoFullscreenAd
import com.velvovik.adapters.startio.StartIoNativeLoader
import com.velvovik.internal.content.AdapterInitializer
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.services.ConsentData
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.PrivacySettings
import com.velvovik.mediation.core.AdCallback
import com.velvovik.mediation.core.NativeAdRequest as AdFormat
import com.velvovik.mediation.core.AdLifecycle
import com.velvovik.mediation.core.AdResult
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.MediationAdapter
import com.startapp.sdk.ads.interstitials.OverlayActivity
import com.startapp.sdk.adsbase.SDKAdPreferences
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import errors.AdError2
import kotlin.reflect.KClass

class StartIOAdapter : MediationAdapter(), Runnable {

    /**
     * Set only in run and never cleared.
     */
    private var initialized = false

    override fun getAdapterVersion() = "0.4.0.5"

    override fun getMinSDKVersion() = "5.1.0"

    override fun getNetworkClass(): KClass<*> = OverlayActivity::class

    override fun getSDKVersion(): String = StartAppSDK.getVersion()

    override fun initAds(request: InitRequest) {
        request as AdapterInitializer
        // An empty app id gets error code 10, and the SDK is not touched.
        if (request.appId.isEmpty()) {
            request.onError(AdError2(10, "App Id is not set"))
            return
        }
        val application = (getContextService() as MultiTypeHolder).requireApplication()
        val preferences = SDKAdPreferences()
        StartAppSDK.enableMediationMode(application, "CAS", getAdapterVersion())
        StartAppSDK.initParams(application, request.appId)
            .setSdkAdPrefs(preferences)
            .setCallback(this)
            .init()
        if (SdkServices.testMode)
            StartAppSDK.setTestAdsEnabled(true)

        // Consent is written after init has been called, and again whenever privacy settings
        // change.
        onUserPrivacyChanged(SdkServices.consentData)
    }

    override fun onUserPrivacyChanged(privacy: PrivacySettings) {
        try {
            StartAppSDK.getExtras((getContextService() as MultiTypeHolder).requireApplication()).edit().run {
                val ext = privacy as ConsentData
                // Only non-null values are written, so an unknown value leaves any earlier stored
                // flag as it is.
                ext.getUserConsent("StartIO")?.let { putBoolean("medPas", it) }
                ext.getDoNotSell("StartIO")?.let { putBoolean("medCCPA", it) }
                ext.getAgeRestricted("StartIO")?.let { putBoolean("medAgeRestrict", it) }
                apply()
            }
        } catch (e: Throwable) {
            // Any throwable from the edit, including a failed cast, is caught here and logged only
            // when debug mode is on.
            if (SdkServices.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", getLogTag() + ": onUserPrivacyChanged" + ": " + Log.getStackTraceString(e))
            }
        }
    }

    override fun isInitialized() = initialized

    override fun run() {
        initialized = true
        (getInitRequest() as AdapterInitializer).onInitSuccess()
    }

    override fun loadAd(request: BannerAd2): AdResult? {
        // Banner requests with sizeType 3 go to the base implementation; every other size gets a
        // StartIoBanner for the unit id.
        if ((request as BannerContent).sizeType == 3)
            return super.loadAd(request)
        return StartIoBanner((request as ContentRequest).unitId)
    }

    /**
     * Interstitials use AUTOMATIC mode, while rewarded requests below use REWARDED_VIDEO with the
     * same fullscreen wrapper.
     */
    override fun loadAd(request: AdLifecycle): AdResult? =
        StartIoFullscreenAd(StartAppAd.AdMode.AUTOMATIC, (request as ContentRequest).unitId)

    override fun loadAd(request: AdCallback): AdResult? =
        StartIoFullscreenAd(StartAppAd.AdMode.REWARDED_VIDEO, (request as ContentRequest).unitId)

    /**
     * The native loader takes nothing from the request, unlike the other formats, which pass the
     * unit id.
     */
    override fun loadAd(request: AdFormat): AdResult? = StartIoNativeLoader()

    override fun supportBidding() = 8207
}
