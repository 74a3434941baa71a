/*
 * Bridges the mediation layer to the HyprMX SDK. initAds checks the app id and the OS level,
 * pushes debug, consent and mediation-provider settings, then starts HyprMX initialization with
 * this adapter as the listener. onInitialized then reports success or failure back to the stored
 * init request. Consent is pushed before initialization and again after a successful one. Banner
 * loads choose by height between the base implementation and a HyprMX banner, while interstitial
 * and rewarded loads go through getValidPlacement, which rejects invalid or mismatched placements
 * before a HyprMxPlacementAd is built.
 */
package com.velvovik.adapters

import android.os.Build
import com.velvovik.mediation.ContextService as MultiTypeHolder
import com.velvovik.adapters.hyprmx.HyprMxBannerAd
import com.velvovik.adapters.hyprmx.HyprMxPlacementAd
import com.velvovik.internal.content.AdapterInitializer
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.ExtrasMap
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.services.ConsentData
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.PrivacySettings
import com.velvovik.mediation.core.AdLifecycle
import com.velvovik.mediation.core.AdCallback
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.AdResult
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.AdRequest2 as LoadTask
import com.velvovik.mediation.core.MediationAdapter
import com.hyprmx.android.sdk.activity.HyprMXRequiredInformationActivity
import com.hyprmx.android.sdk.consent.ConsentStatus
import com.hyprmx.android.sdk.core.HyprMX
import com.hyprmx.android.sdk.core.HyprMXIf
import com.hyprmx.android.sdk.core.HyprMXState
import com.hyprmx.android.sdk.core.InitResult
import com.hyprmx.android.sdk.placement.Placement
import com.hyprmx.android.sdk.placement.PlacementType
import com.hyprmx.android.sdk.utility.HyprMXLog
import com.hyprmx.android.sdk.utility.HyprMXProperties
import errors.AdError2
import kotlin.reflect.KClass
import remoteconfig.LogUtils.failRequest as reportLoadError

class HyprMXAdapter : MediationAdapter(), HyprMXIf.HyprMXInitializationListener {

    override fun getAdapterVersion() = "0.4.0.5"

    override fun getMinSDKVersion() = "6.4.2"

    override fun getNetworkClass(): KClass<*> = HyprMXRequiredInformationActivity::class

    override fun getSDKVersion() = getConstValue(HyprMXProperties::class.java, "version")

    override fun initAds(request: InitRequest) {
        request as AdapterInitializer
        // A null app id ends initialization here with no further call; otherwise the value is the
        // id handed to HyprMX.initialize.
        val placementId = request.getAppIdOrFail() ?: return
        // Devices below API 28 get error code 2, and HyprMX is never initialized on them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            request.onError(AdError2(2, "HyprMX requires Android OS version API 28 or newer"))
            return
        }
        val application = (getContextService() as MultiTypeHolder).requireApplication()
        // Debug logging and consent are applied before initialize, so they are already set when
        // the SDK starts.
        onDebugModeChanged(request.isDebugLogging())
        onUserPrivacyChanged(SdkServices.consentData)
        val extras = request as ExtrasMap
        // Each of the three provider fields falls back to a fixed value when its extra is missing;
        // the last one falls back to getAdapterVersion.
        HyprMX.setMediationProvider(extras.getString("cas_mediation") ?: "cas_ai",
            extras.getString("cas_mediation_sdk_ver") ?: "4.0.1-rc5",
            extras.getString("cas_mediation_ver") ?: getAdapterVersion())
        // The result arrives later through onInitialized, because this adapter is passed as the
        // listener.
        HyprMX.initialize(application, placementId, this)
    }

    /**
     * Only INITIALIZATION_COMPLETE counts; any other state, including one still in progress,
     * reports false.
     */
    override fun isInitialized(): Boolean = HyprMX.getInitializationState() == HyprMXState.INITIALIZATION_COMPLETE

    override fun onDebugModeChanged(enabled: Boolean) {
        HyprMXLog.enableDebugLogs(enabled)
    }

    override fun onInitialized(result: InitResult) {
        if (result.isSuccess) {
            // Consent is applied again once initialization has succeeded; on failure, HyprMX's
            // message is forwarded with error code 0.
            onUserPrivacyChanged(SdkServices.consentData)
            (getInitRequest() as AdapterInitializer).onInitSuccess()
        } else
            (getInitRequest() as AdapterInitializer).onError(AdError2(0, result.message))
    }

    override fun onUserPrivacyChanged(privacy: PrivacySettings) {
        val ext = privacy as ConsentData
        val gdprConsent = ext.getUserConsent("HyprMX")
        val ccpaConsent = ext.getDoNotSell("HyprMX")
        // Examples: GDPR true with CCPA null gives CONSENT_GIVEN; GDPR true with CCPA true gives
        // CONSENT_DECLINED, because the first branch needs CCPA not true; GDPR null with CCPA
        // false gives CONSENT_STATUS_UNKNOWN.
        HyprMX.setConsentStatus(
            when {
                gdprConsent == true && ccpaConsent != true -> ConsentStatus.CONSENT_GIVEN

                gdprConsent == false || ccpaConsent == true -> ConsentStatus.CONSENT_DECLINED

                else -> ConsentStatus.CONSENT_STATUS_UNKNOWN
            }
        )
        // The age flag is set only when it is known; a null value leaves HyprMX's current setting
        // untouched.
        ext.getAgeRestricted("HyprMX")?.run { HyprMX.setAgeRestrictedUser(this) }
    }

    override fun collectSignals(request: LoadTask) {
        // A null session token is reported as an error with code 0 and no message.
        HyprMX.sessionToken()?.let { (request as ContentRequest).onSignalsCollected(it) }
            ?: (request as ContentRequest).onError(AdError2(0, null))
    }

    override fun loadAd(request: BannerAd2): AdResult? {
        // Sizes below 50 dp high fall back to the base implementation. All other sizes use the
        // HyprMX banner.
        return if ((request as BannerContent).adSize.height < 50) super.loadAd(request) else HyprMxBannerAd()
    }

    /**
     * Returns null when getValidPlacement has already reported a load failure, so the caller gets
     * no ad object.
     */
    override fun loadAd(request: AdLifecycle): AdResult? {
        return getValidPlacement(request, PlacementType.INTERSTITIAL)?.let {
            HyprMxPlacementAd(it, request)
        }
    }

    override fun loadAd(request: AdCallback): AdResult? {
        return getValidPlacement(request, PlacementType.REWARDED)?.let {
            HyprMxPlacementAd(it, request)
        }
    }

    override fun supportBidding() = 8199

    companion object {
        // Reports a load failure on the request when the placement is unusable for the given type
        @JvmStatic
        fun getValidPlacement(request: AdRequest2, type: PlacementType): Placement? {
            request as ContentRequest
            // The placement is looked up by the request's unit id, and its type decides whether it
            // may be used.
            val placement = HyprMX.getPlacement(request.unitId)
            if (placement.type == PlacementType.INVALID) {
                reportLoadError(0, "Placement is invalid", request)
                return null
            }
            // Example: a rewarded placement requested through the interstitial load fails here
            // with code 10.
            if (placement.type != type) {
                reportLoadError(10, "Placement type is not match", request)
                return null
            }
            return placement
        }
    }
}
