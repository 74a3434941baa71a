/*
 * Manages an InMobi banner for a mediation slot and wraps it in a FrameLayout, which is what
 * getView returns. createBanner builds the banner lazily from either loadAd or preload2,
 * destroying any earlier banner first. loadAd uses the plain load when the listener has no bid and
 * the preload manager's load when it has one. One InMobiBannerListener, built once, receives the
 * callbacks of every banner created. destroy only drops references, while scheduleDestroy posts
 * the banner's own destroy through Scheduler.
 */
package com.velvovik.adapters.inmobi

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.AdapterHolder as AdConfig
import com.velvovik.sdk.base.Scheduler
import com.inmobi.ads.InMobiBanner
import adtypes.AdRenderConfig

internal class InMobiBannerAd(private val placementId: Long, bid: InMobiBid?)
    : AdConfig(placementId.toString()), InMobiPreloader {

    /**
     * Built once and set on every banner createBanner makes; its bid decides which load path
     * loadAd takes.
     */
    private val bannerListener = InMobiBannerListener(this, bid)
    private var container: FrameLayout? = null
    /**
     * The current banner; createBanner replaces it after destroying the previous one.
     */
    var banner: InMobiBanner? = null

    override fun loadAd() {
        // Reuses an existing banner, such as one created by preload2, and otherwise builds a new
        // one on the application context.
        val banner = (banner
            ?: createBanner(SdkServices.contextService.getContext().applicationContext))
        // Without a bid, the plain load runs; with a bid, loading goes through the preload
        // manager, the same one preload2 uses.
        if (bannerListener.bid == null) {
            banner.load()
        } else {
            banner.preloadManager.load()
        }
    }

    override fun scheduleDestroy() {
        // Destruction of the banner of now is posted through Scheduler; the field is left as it
        // is here.
        val banner = banner
        Scheduler.post {
            banner?.destroy()
        }
    }

    override fun getView(): View? = container

    override fun preload2(context: Context, bid: InMobiBid) {
        // The bid parameter is not read; callbacks use the bid the listener received at
        // construction.
        val banner = banner ?: createBanner(context.applicationContext)
        banner.preloadManager.preload()
    }

    override fun destroy() {
        // Only the references are dropped here, and the banner's destroy is not called.
        super.destroy()
        container = null
        banner = null
    }

    private fun createBanner(context: Context): InMobiBanner {
        try {
            // A throw while destroying the old banner is logged, and creation goes on.
            banner?.destroy()
        } catch (error: Throwable) {
            logError("Destroy error: $error")
        }
        val view = InMobiBanner(context, placementId)
        view.setExtras(InMobiUtils.buildExtras(SdkServices.consentData))
        // With auto refresh off, a new ad arrives only through an explicit load.
        view.setEnableAutoRefresh(false)
        view.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF)
        view.setListener(bannerListener)
        val layoutParams = AdRenderConfig.createAdSizeLayoutParamsByType(adSize, SdkServices.contextService.getContext(), sizeConfig)
        // The banner gets FrameLayout params copied from the computed width and height, while the
        // frame takes the computed params object itself.
        view.layoutParams = FrameLayout.LayoutParams(layoutParams.width, layoutParams.height)
        val frame = FrameLayout(context.applicationContext)
        frame.layoutParams = layoutParams
        frame.addView(view)
        // The fields are set last, so they change only after the view has been fully built.
        banner = view
        container = frame
        return view
    }
}
