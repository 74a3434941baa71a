package ads

import com.velvovik.internal.mediation.AdsSettings
import consentflow.ConsentRequest

/**
 * Global settings of the ad library.
 */
object AdsInitializer {
    @JvmField
    val settings = AdsSettings()

    /** 5 turns automatic loading off. */
    @JvmField
    var loadingMode = 0

    /** Banner refresh in seconds when neither the app nor the remote config sets one. */
    @JvmField
    var defaultRefreshInterval = 30

    /** The library id the app started the library with. */
    @JvmField
    var screenHolder: AdScreenHolder? = null

    /** How the consent flow asks, when the remote configuration turns it on. */
    @JvmField
    val consentFlow = ConsentRequest()

    /** A rewarded ad that fails to load is replaced by an interstitial, unless remote says no. */
    @JvmField
    var extraFillDefault = true
}
