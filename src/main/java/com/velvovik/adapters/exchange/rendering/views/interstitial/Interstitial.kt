/*
 * Shows an interstitial ad view in a full-screen dialog. InterstitialPresenter builds an
 * InterstitialDialog with the placement's close delay and orientation, attaches it to the activity
 * and shows it. The dialog hides its close button until the delay passes or the presenter reports
 * a finished video. On dismiss it restores the activity's orientation and calls the view's
 * onDismissed. applyConfig must run before show for the settings to apply, and onVideoCompleted
 * only reaches a dialog that has been shown.
 */
package com.velvovik.adapters.exchange.rendering.views.interstitial

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.velvovik.adapters.exchange.api.rendering.InterstitialView
import com.velvovik.adapters.exchange.configuration.AdUnitConfig

/** Shows an interstitial view full screen with the placement's settings. */
class InterstitialPresenter {
    private var config: AdUnitConfig? = null
    private var dialog: InterstitialDialog? = null

    fun applyConfig(config: AdUnitConfig) {
        this.config = config
    }

    fun show(activity: Activity, view: InterstitialView) {
        val dialog = InterstitialDialog(activity, null, this)
        // Without a config the close button shows at once and the activity keeps its orientation.
        dialog.closeDelay = config?.closeDelay ?: 0
        dialog.orientation = config?.orientation ?: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        dialog.adView = view
        dialog.dismissListener = DialogInterface.OnDismissListener { view.onDismissed() }
        view.interstitialDialog = dialog
        dialog.attach(activity)
        dialog.show()
    }

    internal fun onShown(dialog: InterstitialDialog) {
        this.dialog = dialog
    }

    /** A video that played to its end can be closed at once. */
    fun onVideoCompleted() {
        dialog?.enableClose()
    }
}

/**
 * The full-screen dialog of an interstitial: the ad view and a close button, shown after
 * closeDelay seconds (a custom close view replaces the default one).
 */
class InterstitialDialog(
    private val activity: Activity,
    private val closeView: View?,
    private val presenter: InterstitialPresenter
) : Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
    var closed = false
    var hasNextAd = false
    var closeStyle: String? = null
    var closeDelay = 0
    var remainingTime = -1
    var orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    var adView: InterstitialView? = null
    var dismissListener: DialogInterface.OnDismissListener? = null
    private var close: View? = null
    private var initialOrientation: Int? = null

    /** Follows the activity's window and takes the placement's orientation. */
    fun attach(activity: Activity) {
        setOwnerActivity(activity)
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            // The previous orientation is saved only when it is changed, so otherwise dismiss
            // restores nothing.
            initialOrientation = activity.requestedOrientation
            activity.requestedOrientation = orientation
        }
    }

    override fun show() {
        val root = FrameLayout(context)
        adView?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            root.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        val button = closeView ?: TextView(context).apply {
            // closeStyle, when set, is the text of the default button.
            text = closeStyle ?: "Close"
            setTextColor(Color.WHITE)
            setPadding(24, 24, 24, 24)
        }
        button.setOnClickListener { dismiss() }
        // With closeDelay 5 the button stays invisible until a main-thread post runs 5000 ms
        // later.
        button.visibility = if (closeDelay > 0) View.INVISIBLE else View.VISIBLE
        root.addView(button, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        close = button
        setContentView(root)
        setOnDismissListener {
            closed = true
            initialOrientation?.let { previous -> ownerActivity?.requestedOrientation = previous }
            // Cleared so that a later dismiss does not restore the orientation again.
            initialOrientation = null
            dismissListener?.onDismiss(it)
        }
        if (closeDelay > 0) Handler(Looper.getMainLooper()).postDelayed({ enableClose() }, closeDelay * 1000L)
        super.show()
        // The presenter records the dialog only once it is shown, and only from then can
        // onVideoCompleted enable close.
        presenter.onShown(this)
        adView?.onShown()
    }

    fun enableClose() {
        close?.visibility = View.VISIBLE
    }
}
