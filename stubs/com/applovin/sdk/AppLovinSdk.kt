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

/**
 * initialize keeps only the key; the builder's mediation provider, ad unit ids and plugin version,
 * the settings' verbose logging and extra parameters, and both privacy flags are dropped, whereas
 * the AppLovin SDK applies them.
 */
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
            listener?.onSdkInitialized(AppLovinSdkConfiguration())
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

class AppLovinSdkConfiguration

class AppLovinSdkSettings {
    var isMuted = false
    var isCreativeDebuggerEnabled = true
    val termsAndPrivacyPolicyFlowSettings = TermsAndPrivacyPolicyFlowSettings()

    fun setVerboseLogging(enabled: Boolean) {}

    fun setExtraParameter(key: String, value: String?) {}

    class TermsAndPrivacyPolicyFlowSettings {
        fun setEnabled(enabled: Boolean) {}
    }
}

class AppLovinSdkInitializationConfiguration private constructor(builder: Builder) {
    val sdkKey = builder.sdkKey

    class Builder(val sdkKey: String, context: Context) {
        fun setMediationProvider(provider: String) = this

        fun setAdUnitIds(ids: List<String>) = this

        fun setPluginVersion(version: String) = this

        fun build() = AppLovinSdkInitializationConfiguration(this)
    }

    companion object {
        @JvmStatic
        fun builder(sdkKey: String, context: Context) = Builder(sdkKey, context)
    }
}

object AppLovinPrivacySettings {
    @JvmStatic
    fun setHasUserConsent(consent: Boolean, context: Context) {}

    @JvmStatic
    fun setDoNotSell(doNotSell: Boolean, context: Context) {}
}

/** A zone ad or an ad loaded by token. */
class AppLovinAd

class AppLovinAdSize private constructor(val width: Int, val height: Int, val label: String) {
    companion object {
        @JvmField val BANNER = AppLovinAdSize(320, 50, "BANNER")
        @JvmField val LEADER = AppLovinAdSize(728, 90, "LEADER")
        @JvmField val MREC = AppLovinAdSize(300, 250, "MREC")
    }
}

class AppLovinAdService {
    fun loadNextAdForZoneId(zoneId: String, listener: AppLovinAdLoadListener) = answer(zoneId, listener)

    fun loadNextAdForAdToken(adToken: String, listener: AppLovinAdLoadListener) = answer(adToken, listener)

    private fun answer(id: String, listener: AppLovinAdLoadListener) {
        AppLovinSdk.mainHandler.post {
            if (id.isEmpty() || id.contains("nofill")) listener.failedToReceiveAd(204)
            else listener.adReceived(AppLovinAd())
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
