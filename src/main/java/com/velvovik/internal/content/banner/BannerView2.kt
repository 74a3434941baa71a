/*
 * Drives a banner shown inside a BannerAdView: it loads through the base content class, puts each
 * loaded ad's view into the container, reports failures to the container's listener and refreshes
 * the ad on a timer. Loaded ads arrive in onCoreLoaded, which swaps the container's children and
 * resumes BannerRefreshTimer when the container is on screen. Errors and expiry go through
 * setExpired(false), which cancels the timer, clears the current ad and posts its destruction to
 * the main thread. applyRefreshInterval sets the interval, and a remote value received in
 * selectCore overrides the local one.
 */
package com.velvovik.internal.content.banner

import networks.AdNetworkNames
import errors.AdError2
import adtypes.AdRenderConfig
import adtypes.AdViewListener
import ads.AdsInitializer
import adview.BannerAdView
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.applovin.impl.sdk.YJN_2
import com.velvovik.internal.content.AdEventRunnable
import com.velvovik.internal.content.BaseAdContent
import com.velvovik.internal.content.CasAdContent
import com.velvovik.internal.content.ErrorResult
import com.velvovik.internal.mediation.MainAdAdapter
import com.velvovik.internal.services.ErrorReport
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.AdAgent as MediationAgent
import com.velvovik.mediation.MediationImpressionAd
import com.velvovik.mediation.core.Ad2
import com.velvovik.mediation.core.AdViewFactory
import com.velvovik.mediation.core.DeferredLoadAd
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.Scheduler
import remoteconfig.LogUtils
import listeners.BannerAdListener

class BannerView2(
    context: Context,
    view: BannerAdView
) : BaseAdContent(context, BannerContent(AdFormat.BANNER, "")) {

    /**
     * Cast to BannerAdListener wherever it is used, inside try blocks that log any failure.
     */
    var adapterHolder: AdViewListener? = null
    val container: BannerAdView? = view
    val refreshTimer = BannerRefreshTimer(this)
    /**
     * -1 means no remote value; once set above -1, applyRefreshInterval uses it in place of the
     * seconds it is given.
     */
    var remoteRefreshInterval = -1

    /**
     * -1 makes the timer use the global default interval, and 0 turns refresh off.
     */
    @Volatile
    var refreshInterval = -1

    init {
        // In the layout editor a coloured placeholder label is added instead of an ad, sized to
        // the request's ad size.
        if (view.isInEditMode) {
            val label = TextView(context).apply {
                setBackgroundColor(Color.rgb(0, 196, 147))
                setTextColor(Color.BLACK)
                text = "CAS Banner View"
                gravity = Gravity.CENTER
            }
            val r = adRequest as BannerContent
            // Going through the adSize setter also updates the request's sizeType and format.
            if (r.adSize.isAdaptive()) {
                r.adSize = AdRenderConfig.BANNER
            }
            val size = r.adSize
            val density = context.resources.displayMetrics.density
            // dp to pixels rounded to nearest: width 320 at density 2.0 gives 640.5, stored as
            // 640.
            val height = (size.height * density + 0.5f).toInt()
            val point = Point((size.width * density + 0.5f).toInt(), height)
            view.addView(label, point.x, point.y)
        }
    }

    override fun onAdPrepared(ad: Ad2) {
    }

    override fun onCoreLoaded(ad: Ad2) {
        // With no container the ad cannot be shown, so it is destroyed at once and the current ad
        // cleared.
        val container: ViewGroup = container ?: run {
            try {
                ad.destroy()
            } catch (e: Throwable) {
                val message = LogUtils.formatError(": ", e)
                Log.println(Log.ERROR, "CAS.AI", getLogTag() + ": On Destroy" + message)
            }
            setExpired(false)
            return
        }
        // Each newly loaded ad starts its visible-time count from zero.
        refreshTimer.elapsedSeconds = 0
        try {
            val viewAd = ad as AdViewFactory
            ad.setListener(this)
            val view = viewAd.createView(adRequest as BannerContent, this)
            (view.parent as? ViewGroup)?.removeView(view)
            try {
                container.removeAllViews()
            } catch (e: Throwable) {
                val message = ": " + Log.getStackTraceString(e)
                Log.println(Log.ERROR, "CAS.AI", getLogTag() + ": Remove all child" + message)
            }
            container.addView(view)
            view.visibility = View.VISIBLE
            logAdLoaded()
            session?.checkAndSetFlag(32)
            session?.onAdShown(ad)
            // The timer and loadIfVisible run only when the container is attached and visible in a
            // visible window, and its parent, if a ViewGroup, is shown.
            if (container.parent != null && container.visibility == View.VISIBLE
                && container.windowVisibility == View.VISIBLE
            ) {
                // Check visible if container has parent
                val visibleCheck = container.parent as? ViewGroup
                if (visibleCheck == null || visibleCheck.isShown) {
                    refreshTimer.resume(this)
                    loadIfVisible()
                }
            }
        } catch (e: Throwable) {
            val message = LogUtils.formatError(": ", e)
            Log.println(Log.ERROR, "CAS.AI", getLogTag() + ": Render banner ad failed" + message)
            val result = ErrorReport(
                16,
                (adRequest as BannerContent).casId,
                ErrorResult("Render banner ad failed", e),
                ad.sourceId,
                (adRequest as BannerContent).format,
                null
            )
            // After a render failure the error is reported, the ad dropped and a new load
            // requested right away, since setExpired has cancelled the refresh timer.
            Scheduler.reportError(result)
            setExpired(false)
            requestLoad(null)
        }
    }

    override fun onAdError(ad: Ad2, error: AdError2) {
        if (SdkServices.debugMode) {
            // One source id reports its own name; every other id is looked up by number.
            val network = if (ad.sourceId == 32) ad.sourceName else AdNetworkNames.getNetworkName(ad.sourceId)
            val logTag = getLogTag()
            val message = "Failed: $error"
            Log.println(Log.DEBUG, "CAS.AI", "$logTag > $network: $message")
        }
        // State is cleared before the listener hears of the error, then a retry runs if auto
        // reload allows it.
        setExpired(false)
        sendErrorToView(error)
        loadIfVisible()
    }

    /**
     * Reports only when both a listener and a container exist; an exception from the listener is
     * logged, not rethrown.
     */
    fun sendErrorToView(error: AdError2) {
        try {
            val holder = adapterHolder
            val container = container
            if (holder != null && container != null)
                (holder as BannerAdListener).onAdViewFailed(container, error)
        } catch (e: Throwable) {
            val message = LogUtils.formatError(": ", e)
            Log.println(Log.ERROR, "CAS.AI", getLogTag() + ": Ad View Failed" + message)
        }
    }

    fun logAdLoaded() {
        try {
            adapterHolder?.let {
                val container = container
                if (container != null) {
                    when ((it as BannerAdListener).mode) {
                        0 -> Log.d("CAS-AI-4.0.1rc5", "Banner Ad Loaded")
                        else -> Log.d("CAS-AI-4.0.1rc5", "POP up banner Ad Loaded")
                    }
                }
            }
        } catch (e: Throwable) {
            val message = LogUtils.formatError(": ", e)
            Log.println(Log.ERROR, "CAS.AI", getLogTag() + ": On Ad View Loaded" + message)
        }
    }

    /**
     * Container views are removed before the base class destroys the ad; when posted from
     * setExpired this runs on the main thread.
     */
    override fun destroyAd(ad: Ad2) {
        try {
            container?.removeAllViews()
        } catch (e: Throwable) {
            val message = LogUtils.formatError(": ", e)
            Log.println(Log.ERROR, "CAS.AI", getLogTag() + ": Remove all child views" + message)
        }
        super.destroyAd(ad)
    }

    override fun onCoreError(error: AdError2) {
        // Only error code 1 drops the current ad; any other code leaves it showing.
        if (error.code == 1) {
            setExpired(false)
        }
        // With an ad still in place the error resets the visible-time count instead of reaching
        // the listener.
        if (currentAd2 == null) {
            sendErrorToView(error)
        } else {
            refreshTimer.elapsedSeconds = 0
            logAdLoaded()
        }
    }

    fun loadIfVisible() {
        // Loads only with auto reload on, no load in progress and no current ad, and only if a
        // casId exists or screenHolder can supply one in loadAd.
        if (autoReload && !loading && currentAd2 == null) {
            val r = adRequest as BannerContent
            if (r.casId.isNotEmpty() || AdsInitializer.screenHolder != null) {
                requestLoad(null)
            }
        }
    }

    override fun onSessionReady(session: CasAdContent) {
    }

    override fun selectCore(mainAdapter: MainAdAdapter) {
        super.selectCore(mainAdapter)
        // A remote value above -1 applies at once; -1 leaves the local interval untouched.
        val remoteInterval = mainAdapter.remoteData.bannerRefresh
        remoteRefreshInterval = remoteInterval
        if (remoteInterval > -1) {
            applyRefreshInterval(remoteInterval)
        }
    }

    fun applyRefreshInterval(seconds: Int) {
        var interval = 0
        // Intervals under 5 become 0, turning refresh off; 5 or more take the remote value when
        // one is set, so remote 30 with seconds 10 gives 30, and seconds 3 gives 0.
        if (seconds >= 5) {
            interval = if (remoteRefreshInterval > -1) {
                if (SdkServices.debugMode) {
                    val logTag = getLogTag()
                    val message = "Refresh interval locked to $remoteRefreshInterval by remote configuration"
                    Log.println(Log.DEBUG, "CAS.AI", "$logTag: $message")
                }
                remoteRefreshInterval
            } else seconds
        }
        refreshInterval = interval
        // The timer is touched only while an ad is showing; otherwise the new interval is first
        // used after the next onCoreLoaded resumes the timer.
        if (currentAd2 != null) {
            if (refreshInterval > 0) {
                refreshTimer.resume(this)
            } else {
                refreshTimer.cancel()
            }
        }
    }

    override fun loadAd(format: AdFormat) {
        // Before a reload an impression-tracking ad is marked complete, while a DeferredLoadAd
        // posts a task instead and skips this load.
        currentAd2?.let {
            if (it is MediationImpressionAd) {
                try {
                    it.impressionActive = false
                    it.onImpressionComplete()
                } catch (e: Throwable) {
                    val agent = it as MediationAgent
                    val message = LogUtils.formatError(": ", e)
                    Log.println(Log.WARN, "CAS.AI", agent.getLogTag() + ": Impression complete" + message)
                }
            } else if (it is DeferredLoadAd) {
                Scheduler.post(YJN_2(this, 19))
                return
            }
        }

        val adRequest = adRequest as BannerContent
        // An empty casId is filled from screenHolder when one exists.
        if (adRequest.casId.isEmpty()) {
            val config = AdsInitializer.screenHolder
            if (config != null) {
                adRequest.casId = config.casId
            }
        }
        // The request's own format is passed, not the argument, so the format derived from adSize
        // decides the load.
        super.loadAd(adRequest.format)
    }

    override fun setExpired(value: Boolean) {
        // Only false has an effect; true is ignored.
        if (value) return
        refreshTimer.cancel()
        currentAd = null
        val ad = currentAd2
        if (ad != null) {
            currentAd2 = null
            // Destroy runs later in a task posted to the main thread, which owns the container's
            // views (eventType 1), after currentAd2 is already null, so new loads never see the
            // old ad.
            Scheduler.postToMain(AdEventRunnable(this, ad, 1))
        }
    }

    /**
     * Log tags carry the current ad size after the base tag.
     */
    override fun getLogTag(): String {
        return super.getLogTag() + (adRequest as BannerContent).adSize
    }
}
