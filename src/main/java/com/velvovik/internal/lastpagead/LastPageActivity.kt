/*
 * Full-screen page for the shared lastPageAd. onCreate takes the ad that show set before starting
 * this activity, or finishes at once if there is none. It then shows the seconds left and starts a
 * one-second timer whose ticker holds the activity only through a weak reference. Close and back
 * do nothing while countdown is above zero.
 */
package com.velvovik.internal.lastpagead

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.fendeno.sealdownloader.R
import com.velvovik.internal.content.RetryProgressRunnable
import com.velvovik.internal.mediation.lastPageAd
import com.velvovik.sdk.base.Scheduler
import java.lang.ref.WeakReference

/**
 * Shows the [LastPageAd] that is being shown; it can be closed once the countdown ran out.
 */
class LastPageActivity : Activity() {

    /**
     * close returns while this is above zero, and refreshProgress shows it floored at 0.
     */
    @JvmField
    var countdown = 5

    @JvmField
    var iconView: TextView? = null

    private var ad: LastPageAd? = null
    private val ticker = RetryProgressRunnable(1, WeakReference(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val shown = lastPageAd
        if (shown == null) {
            finish()
            return
        }
        ad = shown
        setContentView(R.layout.cas_last_page_activity)
        iconView = findViewById(R.id.cas_last_page_progress)
        findViewById<TextView>(R.id.cas_last_page_close)!!.setOnClickListener { close() }
        refreshProgress(this)
        Scheduler.startTimer(1000, ticker)
        shown.onAdShown()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        close()
    }

    private fun close() {
        if (countdown > 0) return
        val shown = ad
        release()
        finish()
        // onAdClosed runs after release, so the shared slot is already clear when the listener
        // hears of the close.
        shown?.onAdClosed()
    }

    /** Stops the countdown and lets go of the ad. */
    fun release() {
        ticker.cancel()
        // The identity check clears the slot only while it still holds this activity's ad, so a
        // newer ad set by show is kept.
        if (lastPageAd === ad) lastPageAd = null
    }

    /**
     * After close, release runs a second time here, and the identity check leaves the slot alone
     * because it is already null.
     */
    override fun onDestroy() {
        release()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun refreshProgress(activity: LastPageActivity) {
            // A countdown that went below zero is shown as 0.
            val left = activity.countdown.coerceAtLeast(0)
            activity.iconView?.text = activity.getString(R.string.cas_last_page_wait, left)
        }
    }
}
