/**
 * Stand-in for the AppLovin SDK, package com.applovin.sdk: the SDK instance with its settings and
 * initialization, the privacy flags, and the zone ad service. A zone id or ad token that contains
 * "nofill" gets no ad (code 204); any other non-empty one is filled. Callbacks run on the main
 * thread, as the SDK's do.
 */
package com.applovin.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper

class AppLovinSdk private constructor(val context: Context) {
    var sdkKey: String? = null
        private set
    val settings = AppLovinSdkSettings()
    val adService = AppLovinAdService()
    var isInitialized = false
        private set

    /** Keeps the key and reports the end of initialization on the main thread. */
    fun initialize(configuration: AppLovinSdkInitializationConfiguration, listener: SdkInitializationListener?) {
        sdkKey = configuration.sdkKey
        mainHandler.post {
            isInitialized = true
            listener?.onSdkInitialized(AppLovinSdkConfiguration(configuration.mediationProvider))
        }
    }

    /** The stand-in has no debugger screen. */
    fun showMediationDebugger() {}

    fun interface SdkInitializationListener {
        fun onSdkInitialized(configuration: AppLovinSdkConfiguration)
    }

    companion object {
        const val VERSION = "13.1.0"
        private var instance: AppLovinSdk? = null

        @JvmField
        val mainHandler = Handler(Looper.getMainLooper())

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): AppLovinSdk =
            instance ?: AppLovinSdk(context.applicationContext).also { instance = it }
    }
}

class AppLovinSdkConfiguration(val mediationProvider: String?)

class AppLovinSdkSettings {
    val extraParameters = HashMap<String, String?>()
    var isMuted = false
    var isCreativeDebuggerEnabled = true
    var isVerboseLoggingEnabled = false
        private set
    val termsAndPrivacyPolicyFlowSettings = TermsAndPrivacyPolicyFlowSettings()

    fun setVerboseLogging(enabled: Boolean) {
        isVerboseLoggingEnabled = enabled
    }

    fun setExtraParameter(key: String, value: String?) {
        extraParameters[key] = value
    }

    class TermsAndPrivacyPolicyFlowSettings {
        var enabled = true
            private set

        fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }
    }
}

class AppLovinSdkInitializationConfiguration private constructor(builder: Builder) {
    val sdkKey = builder.sdkKey
    val mediationProvider = builder.mediationProvider
    val adUnitIds: List<String> = builder.adUnitIds
    val pluginVersion = builder.pluginVersion

    class Builder(val sdkKey: String, val context: Context) {
        var mediationProvider: String? = null
        var adUnitIds: List<String> = emptyList()
        var pluginVersion: String? = null

        fun setMediationProvider(provider: String) = apply { mediationProvider = provider }

        fun setAdUnitIds(ids: List<String>) = apply { adUnitIds = ids }

        fun setPluginVersion(version: String) = apply { pluginVersion = version }

        fun build() = AppLovinSdkInitializationConfiguration(this)
    }

    companion object {
        @JvmStatic
        fun builder(sdkKey: String, context: Context) = Builder(sdkKey, context)
    }
}

object AppLovinPrivacySettings {
    var hasUserConsent: Boolean? = null
        private set
    var doNotSell: Boolean? = null
        private set

    @JvmStatic
    fun setHasUserConsent(consent: Boolean, context: Context) {
        hasUserConsent = consent
    }

    @JvmStatic
    fun setDoNotSell(doNotSell: Boolean, context: Context) {
        this.doNotSell = doNotSell
    }
}

/** A zone ad or an ad loaded by token. */
class AppLovinAd(val zoneId: String?, val adToken: String?)

class AppLovinAdSize private constructor(val width: Int, val height: Int, val label: String) {
    companion object {
        @JvmField val BANNER = AppLovinAdSize(320, 50, "BANNER")
        @JvmField val LEADER = AppLovinAdSize(728, 90, "LEADER")
        @JvmField val MREC = AppLovinAdSize(300, 250, "MREC")
    }
}

class AppLovinAdService {
    fun loadNextAdForZoneId(zoneId: String, listener: AppLovinAdLoadListener) = answer(zoneId, null, listener)

    fun loadNextAdForAdToken(adToken: String, listener: AppLovinAdLoadListener) = answer(null, adToken, listener)

    private fun answer(zoneId: String?, adToken: String?, listener: AppLovinAdLoadListener) {
        val id = zoneId ?: adToken ?: ""
        AppLovinSdk.mainHandler.post {
            if (id.isEmpty() || id.contains("nofill")) listener.failedToReceiveAd(204)
            else listener.adReceived(AppLovinAd(zoneId, adToken))
        }
    }
}

interface AppLovinAdLoadListener {
    fun adReceived(ad: AppLovinAd?)

    fun failedToReceiveAd(errorCode: Int)
}

interface AppLovinAdDisplayListener {
    fun adDisplayed(ad: AppLovinAd?)

    fun adHidden(ad: AppLovinAd?)
}

interface AppLovinAdClickListener {
    fun adClicked(ad: AppLovinAd?)
}

interface AppLovinAdRewardListener {
    fun userRewardVerified(ad: AppLovinAd?, response: MutableMap<String, String>?)

    fun userOverQuota(ad: AppLovinAd?, response: MutableMap<String, String>?)

    fun userRewardRejected(ad: AppLovinAd?, response: MutableMap<String, String>?)

    fun validationRequestFailed(ad: AppLovinAd?, errorCode: Int)
}

interface AppLovinAdVideoPlaybackListener {
    fun videoPlaybackBegan(ad: AppLovinAd?)

    fun videoPlaybackEnded(ad: AppLovinAd?, percentViewed: Double, fullyWatched: Boolean)
}

object AppLovinSdkUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
