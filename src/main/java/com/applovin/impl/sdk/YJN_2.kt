package com.applovin.impl.sdk

import com.velvovik.internal.content.BaseAdLoader2
import com.velvovik.internal.content.banner.BannerView2
import com.velvovik.internal.content.screen.ScreenAdController
import app.shim.EventNode
import com.velvovik.mediation.AdapterHolder

/**
 * A load task of the ad library, picked by kind: 19 replace a banner ad that loads by itself,
 * 21 deliver a screen ad's waiting events, 22 load the loader's ad, 25 load an older adapter
 * agent (it goes on on the main thread).
 */
internal class YJN_2(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            19 -> (target as BannerView2).let {
                it.setExpired(false)
                it.loadAd(it.adRequest.format)
            }
            21 -> (target as ScreenAdController).let {
                var node = it.eventBus
                it.eventBus = null
                while (node != null) {
                    (node.payload as Runnable).run()
                    node = node.next as EventNode?
                }
            }
            25 -> (target as AdapterHolder).load()
            else -> (target as BaseAdLoader2).let { it.loadAd(it.adRequest.format) }
        }
    }
}
