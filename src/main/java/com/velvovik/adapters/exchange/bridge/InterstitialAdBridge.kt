/*
 * Loads and shows an interstitial from a bid. load stores the request, makes this object the
 * view's listener, applies the config to the bid's openMedia, and sets the format to VAST or
 * INTERSTITIAL depending on whether the winning bid's markup holds a VAST tag with a version
 * attribute. It then starts the controller's loader. show runs the same markup test again, putting
 * VAST ads in a dialog built here and all others through the view's presenter. show reads the
 * adConfig that load placed on the controller, so load has to run first.
 */
package com.velvovik.adapters.exchange.bridge

import android.content.DialogInterface
import android.text.TextUtils
import com.velvovik.adapters.exchange.api.data.AdFormat
import com.velvovik.adapters.exchange.api.rendering.InterstitialView
import com.velvovik.adapters.exchange.configuration.AdUnitConfig as AdConfig
import com.velvovik.adapters.exchange.rendering.bidding.data.bid.Bid
import com.velvovik.adapters.exchange.rendering.bidding.interfaces.BidListener
import com.velvovik.adapters.exchange.rendering.utils.helpers.RenderingUtils
import com.velvovik.adapters.exchange.rendering.views.interstitial.InterstitialDialog
import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.api.AdEventListener2 as AdEventListener
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdLoader2 as AdCallbacks
import com.velvovik.mediation.core.AdRequest2 as AdLoadParams
import com.velvovik.mediation.core.AdPresenter
import com.velvovik.mediation.core.AdRequest2 as InterstitialAd
import java.lang.ref.WeakReference
import java.util.regex.Pattern

class InterstitialAdBridge(id: String, val view: InterstitialView, val bid: Bid, val config: AdConfig) : AdAgent(8, id), AdPresenter, AdCallbacks, BidListener {

    lateinit var ad: InterstitialAd

    override fun load(info: AdLoadParams) {
        ad = (info as ContentRequest) as InterstitialAd
        // The view reports the load, as this ad's BidListener, to this request.
        adRequest = info
        view.setInterstitialViewListener(this)
        view.setPubBackGroundOpacity(1f)

        bid.openMedia?.configuration(config)

        // A markup of <VAST version="4.0"> matches, because the pattern needs whitespace after
        // VAST and a quoted version value. With no winning bid or with empty markup the result is
        // false.
        val isVast: Boolean = bid.getWinningBid()?.let {
            val density = RenderingUtils.density
            !TextUtils.isEmpty(it.markup) && Pattern.compile("<VAST\\s.*version\\s*=\\s*\".*\"(\\s.*|)?>")
                    .matcher(it.markup).find()
        } ?: false
        config.setFormat(if (isVast) AdFormat.VAST else AdFormat.INTERSTITIAL)
        view.controller.adConfig = config
        view.controller.prepare()
        view.controller.loadingManager.loader.load(config, bid)
    }

    override fun show(listener: AdEventListener) {
        // When the listener finds no activity, nothing is shown and the method returns quietly.
        val activity = listener.findActivity(this) ?: return
        val isVast: Boolean = bid.getWinningBid()?.let {
            val density = RenderingUtils.density
            !TextUtils.isEmpty(it.markup) && Pattern.compile("<VAST\\s.*version\\s*=\\s*\".*\"(\\s.*|)?>")
                    .matcher(it.markup).find()
        } ?: false
        if (isVast) {
            // The activity is held only weakly, so the controller's reference alone does not keep
            // it from being collected.
            view.controller.activityRef = WeakReference(activity)
            val adConfig = view.controller.adConfig
            val presenter = view.presenter
            presenter.applyConfig(adConfig)
            val dialog = InterstitialDialog(activity, null, presenter)
            dialog.closed = false
            dialog.hasNextAd = false
            dialog.closeStyle = null
            dialog.closeDelay = 0
            dialog.remainingTime = -1
            dialog.orientation = adConfig.orientation
            dialog.adView = view
            // Attaching comes before the fields below are set. hasNextAd is assigned twice, and
            // the loading manager's value replaces the earlier false.
            dialog.attach(activity)
            this.view.interstitialDialog = dialog
            val viewPager = view.controller.loadingManager
            val group = viewPager.getCurrentGroup()
            // For a group of 3 items, index 1 gives 2 > 1, so true. Index 2 gives false, and so
            // does a null group.
            dialog.hasNextAd = group != null && group.items.size - 1 > viewPager.currentIndex
            // Closing the dialog reports the dismissal back to the view.
            dialog.dismissListener = DialogInterface.OnDismissListener { view.onDismissed() }
            dialog.show()
        } else {
            view.controller.activityRef = WeakReference(activity)
            val adConfig = view.controller.adConfig
            val presenter = view.presenter
            presenter.applyConfig(adConfig)
            presenter.show(activity, this.view)
        }
    }

    override fun destroy() {
        // The agent is torn down first and the view is destroyed after it.
        super.destroy()
        view.destroy()
    }
}
