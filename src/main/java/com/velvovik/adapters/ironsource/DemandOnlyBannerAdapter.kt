/*
 * Loads one IronSource demand-only banner for an instance id and tears it down after an impression
 * or on disposal. loadAd registers with the shared banner listener, works out the size and
 * container, then creates and loads the banner and keeps it in bannerLayout, which getView
 * returns. destroyBanner unregisters the adapter from the listener's map. It destroys the SDK
 * banner only if that removal worked and the view still exists and has not been destroyed.
 */
package com.velvovik.adapters.ironsource

import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.AdapterHolder as BannerAgent
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.ISContainerParams
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout
import adtypes.AdRenderConfig

class DemandOnlyBannerAdapter(instanceId: String)
    : BannerAgent(instanceId) {

    var bannerLayout: ISDemandOnlyBannerLayout? = null

    override fun loadAd() {
        val listener = IronSourceBannerListener.instance
        // If the shared listener turns down the registration, nothing is created and bannerLayout
        // stays as it was.
        if (!listener.register(this)) return

        val contextService = SdkServices.contextService
        val activity = contextService.requireActivity()
        // A sizeId of 1 gives LARGE and 2 gives RECTANGLE; every other value, 0 included, falls
        // back to BANNER.
        val adSize = when (sizeId) {
            1 -> ISBannerSize.LARGE
            2 -> ISBannerSize.RECTANGLE
            else -> ISBannerSize.BANNER
        }
        // An adaptive size takes its container from the requested bannerSize, while a fixed size
        // uses the width and height of the IronSource size itself.
        val container = if (bannerSize.isAdaptive()) {
            adSize.setAdaptive(true)
            ISContainerParams(bannerSize.width, bannerSize.height)
        } else {
            adSize.setAdaptive(false)
            ISContainerParams(adSize.width, adSize.height)
        }
        adSize.setContainerParams(container)
        val banner = IronSource.createBannerForDemandOnly(activity, adSize)
        val padding = AdRenderConfig.createAdSizeLayoutParamsByType(bannerSize, contextService.requireApplication(), sizeId)
        banner.layoutParams = padding
        banner.setBannerDemandOnlyListener(listener)

        IronSource.loadISDemandOnlyBanner(activity, banner, instanceId)
        bannerLayout = banner
    }

    override fun getView() = bannerLayout

    override fun onImpressionDone() {
        destroyBanner()
        setStatus(1, "Impression done")
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyBanner()
        bannerLayout = null
    }

    fun destroyBanner() {
        val layout = bannerLayout ?: return

        // The two-argument remove only drops the entry if it maps to this adapter, so another
        // adapter registered under the same instance id keeps its entry and its banner.
        val removed = (IronSourceBannerListener.instance
            .holder as MutableMap<Any, Any>).remove(instanceId, this)
        if (removed && layout.bannerView != null && !layout.isDestroyed) {
            IronSource.destroyISDemandOnlyBanner(instanceId)
        }
    }
}
