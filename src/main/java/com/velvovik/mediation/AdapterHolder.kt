package com.velvovik.mediation

import adtypes.AdRenderConfig
import android.app.Activity
import android.app.Application
import android.util.Log
import android.view.View
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdPresenter
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.AdViewFactory
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.sdk.base.Scheduler
import errors.AdError2

/**
 * The older agent of network adapters (named AdapterHolder, AdCallbacks, AdConfig, AdConfig2,
 * BannerAgent or MediationAd by them), made for one network id: an instance, placement or spot.
 * The request's load runs startLoad, loadAd, load and then loadOnMainThread on the main thread;
 * a subclass overrides the step it needs and reports with [notifyLoaded] or [failLoad]. A banner
 * gives its view by [getView], a full-screen ad shows itself by [showAd].
 */
open class AdapterHolder(id: String) : AdAgent(), AdViewFactory, AdPresenter, MediationImpressionAd {

    @JvmField
    val instanceId: String = id

    val spotId: String
        get() = instanceId

    /** The listener the library set, as a field for the Java agents. */
    @JvmField
    var eventListener: AdEventListener2? = null

    /** The request being loaded, until its result is reported. */
    @JvmField
    var loadRequest: ContentRequest? = null

    @JvmField
    var loaded = false

    val isLoaded: Boolean
        get() = loaded

    /** The ad is loaded for a bid of the network. */
    @JvmField
    var isBidding = false

    /** The network keeps the loaded ad itself until it is shown. */
    @JvmField
    var cached = false

    @JvmField
    var adId: String? = null

    override var impressionActive = false

    /** Revenue precision (1 precise, 2 estimated) of [costPerMille]. */
    var resultType: Int
        get() = revenuePrecision
        set(value) {
            revenuePrecision = value
        }

    val adSize: AdRenderConfig
        get() = (loadRequest as? BannerContent)?.adSize ?: AdRenderConfig.BANNER

    val bannerSize: AdRenderConfig
        get() = adSize

    /** 0 banner, 1 leaderboard, 2 medium rectangle, 3 another size. */
    val sizeId: Int
        get() = (loadRequest as? BannerContent)?.sizeType ?: 0

    val sizeConfig: Int
        get() = sizeId

    val format: Int
        get() = sizeId

    val application: Application
        get() = SdkServices.contextService.requireApplication()

    init {
        unitId = id
    }

    override fun setListener(listener: AdEventListener2?) {
        super.setListener(listener)
        eventListener = listener
    }

    override fun load(request: AdRequest2) {
        loadRequest = request as ContentRequest
        loaded = false
        startLoad()
    }

    open fun startLoad() = loadAd()

    open fun loadAd() = load()

    open fun load() = Scheduler.runOnMain(Runnable { loadOnMainThread() })

    open fun loadOnMainThread() = loadAdOnMainThread()

    open fun loadAdOnMainThread() = failLoad(10, "Load is not implemented")

    fun notifyLoaded() {
        loaded = true
        val request = loadRequest ?: return
        loadRequest = null
        request.onAdLoaded(null, this)
    }

    fun onLoadSucceeded() = notifyLoaded()

    fun failLoad(code: Int, message: String?) {
        val request = loadRequest ?: return
        loadRequest = null
        Scheduler.runInBackground(Runnable { request.onError(AdError2(code, message)) })
    }

    fun notifyFailed(code: Int, message: String?) = failLoad(code, message)

    fun onLoadError(code: Int, message: String?) = failLoad(code, message)

    /** A failure of the loaded ad: it fails the load while one is pending, else the show. */
    fun fail(error: Throwable) {
        if (loadRequest != null) failLoad(0, error.message)
        else eventListener?.onAdError(this, AdError2(0, error.message ?: error.toString()))
    }

    fun reportFailure(error: Throwable) = fail(error)

    fun onDisplayError(error: Throwable) = fail(error)

    /** The ad can no longer be shown (code and message tell why). */
    fun setStatus(code: Int, message: String?) {
        expired = true
        log("Status $code: $message")
    }

    fun notifyShown() = onAdShown()

    fun onAdDisplayed() = onAdShown()

    fun onAdOpened() = onAdShown()

    fun onAdDismissed() = onAdClosed()

    /** The impression revenue ([costPerMille]) is known. */
    fun notifyResult() {
        eventListener?.onRevenuePaid(this)
    }

    open fun isAdReady(): Boolean = loaded

    open fun getView(): View? = getAdView()

    open fun getAdView(): View? = null

    override fun createView(request: BannerAd2, listener: AdEventListener2): View =
        getView() ?: throw IllegalStateException("Ad view is lost")

    override fun show(listener: AdEventListener2) {
        if (!isAdReady()) {
            listener.onAdError(this, AdError2.NOT_READY)
            return
        }
        val activity = listener.findActivity(this) ?: return
        showAd(activity)
    }

    open fun showAd(activity: Activity) = show(activity)

    open fun show(activity: Activity) {
        eventListener?.onAdError(this, AdError2(10, "Show is not supported"))
    }

    open fun onImpressionDone() {}

    override fun onImpressionComplete() = onImpressionDone()

    override fun destroy() {
        super.destroy()
        scheduleDestroy()
        destroyAd()
    }

    /** Frees what must be freed off the calling thread. */
    open fun scheduleDestroy() {}

    open fun destroyAd() = disposeAd()

    open fun disposeAd() = release()

    open fun release() {
        loaded = false
        loadRequest = null
    }

    fun log(message: String) {
        if (SdkServices.debugMode) Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()}: $message")
    }

    fun logError(message: String) {
        Log.println(Log.ERROR, "CAS.AI", "${getLogTag()}: $message")
    }
}
