/*
 * Preloads a splash ad with MBSplashHandler and later shows it inside a full-screen dialog. load
 * stores the request and bid token, then preloads either by token or without one; the load
 * callbacks answer the request once. show checks readiness against the same token and builds a
 * non-cancelable dialog holding a RelativeLayout container. The handler receives the container
 * only when the dialog's OnShowListener fires onShow. Show failure and dismissal close the dialog,
 * and destroy tears down both the dialog and the handler.
 */
package com.velvovik.adapters.mintegral

import android.app.Dialog
import android.content.DialogInterface
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdLoader2
import com.velvovik.mediation.core.AdPresenter
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.internal.content.ContentRequest
import com.mbridge.msdk.out.MBSplashHandler
import com.mbridge.msdk.out.MBSplashLoadListener
import com.mbridge.msdk.out.MBSplashShowListener
import com.mbridge.msdk.out.MBridgeIds
import mintegralutils.MintegralUtils as AdHelpers
import errors.AdError2

internal class MintegralSplashAd(
    unitId: String,
    private val placementId: String
) : AdAgent(23, unitId), AdLoader2, AdPresenter, MBSplashLoadListener,
    MBSplashShowListener, DialogInterface.OnShowListener {

    private var splashHandler: MBSplashHandler? = null
    private var loadListener: ContentRequest? = null
    private var splashDialog: Dialog? = null
    private var splashContainer: RelativeLayout? = null
    /**
     * Kept from load so that isReady and handler.show use the same token that preloaded the ad.
     */
    private var bidToken = ""

    override fun load(request: AdRequest2) {
        val context = SdkServices.contextService.getContext()
        val ad = request as ContentRequest
        loadListener = ad
        val bidPayload = ad.payload.orEmpty()
        bidToken = bidPayload
        costPerMille = ad.costPerMille
        val splashHandler = MBSplashHandler(placementId, unitId)
        splashHandler.setSplashLoadListener(this)
        splashHandler.setOrientation(context.resources.configuration.orientation)
        AdHelpers.applyWatermark(request, splashHandler)
        // With no payload the handler preloads without a token and revenuePrecision is 2; a bid
        // payload preloads by token with precision 1.
        if (bidPayload.isEmpty()) {
            revenuePrecision = 2
            splashHandler.preLoad()
        } else {
            revenuePrecision = 1
            splashHandler.preLoadByToken(bidPayload)
        }
        this.splashHandler = splashHandler
    }

    override fun show(listener: AdEventListener2) {
        val handler = splashHandler
        if (handler == null || !handler.isReady(bidToken)) {
            listener.onAdError(this, AdError2.NOT_READY)
            return
        }
        // If no activity is found, show returns without reporting anything to the listener.
        val context = listener.findActivity(this) ?: return

        // The show listener is attached only here, so show callbacks reach this object only after
        // a show attempt.
        handler.setSplashShowListener(this)
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setOnShowListener(this)

        // The container is built from the application context and fills the dialog; onShow reads
        // it back from this field.
        splashContainer = RelativeLayout(context.applicationContext).also {
            dialog.setContentView(
                it,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }

        splashDialog = dialog
        dialog.show()
    }

    override fun destroy() {
        super.destroy()

        // Dismisses any open dialog and drops the container before the handler's listeners are
        // cleared and onDestroy is called.
        splashDialog?.dismiss()
        splashDialog = null
        splashContainer = null
        val handler = splashHandler
        if (handler != null) {
            splashHandler = null
            handler.setSplashLoadListener(null)
            handler.setSplashShowListener(null)
            handler.onDestroy()
        }
    }

    override fun onLoadSuccessed(ids: MBridgeIds, type: Int) {
        creativeId = splashHandler?.creativeIdWithUnitId
        loadListener?.onAdLoaded(null, this)
        loadListener = null
    }

    override fun onLoadFailed(ids: MBridgeIds, message: String, code: Int) {
        val error = AdHelpers.mapErrorMessage(message)
        val loadAd = loadListener
        // A failure while a load is pending goes to the request; once the request has been
        // cleared, the same callback is reported as an ad error to the inherited listener.
        if (loadAd != null) {
            loadAd.onError(error)
            loadListener = null
        } else {
            listener?.onAdError(this, error)
        }
    }

    override fun onShowFailed(ids: MBridgeIds, message: String) {
        splashDialog?.dismiss()
        splashDialog = null
        listener?.onAdError(this, AdHelpers.mapErrorMessage(message))
    }

    override fun onShowSuccessed(ids: MBridgeIds) {
        listener?.onAdShowing(this)
    }

    override fun onAdClicked(ids: MBridgeIds) {
        listener?.onAdClicked(this)
    }

    /**
     * Dismissal and show failure both dismiss the dialog and null the field, so a later destroy
     * has no dialog left to dismiss.
     */
    override fun onDismiss(ids: MBridgeIds, type: Int) {
        splashDialog?.dismiss()
        splashDialog = null
        listener?.onAdClosed(this)
    }

    override fun onAdTick(ids: MBridgeIds, millisUntilFinished: Long) {
    }

    override fun isSupportZoomOut(ids: MBridgeIds, support: Boolean) {
    }

    override fun onZoomOutPlayStart(ids: MBridgeIds) {
    }

    override fun onZoomOutPlayFinish(ids: MBridgeIds) {
    }

    /**
     * Runs when the dialog appears; if destroy has already cleared the handler or container, the
     * dialog is dismissed instead of showing the ad.
     */
    override fun onShow(dialog: DialogInterface?) {
        val handler = splashHandler
        val container = splashContainer
        if (handler != null && container != null) {
            handler.show(container, bidToken)
        } else {
            dialog?.dismiss()
        }
    }
}
