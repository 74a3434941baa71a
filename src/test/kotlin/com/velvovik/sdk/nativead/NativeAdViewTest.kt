/*
 * Checks under Robolectric that NativeAdView puts a MediationNativeAd's headline into its headline
 * view and hides the body view when the ad sets no body. It also checks that nothing reaches the
 * ad's listener before the view is on screen. The listener writes each show, click and hidden
 * callback to events as "impression", "click" or "expired". The last assertion therefore checks
 * both how many callbacks arrived and their order across attach, click, detach and reattach.
 */
package com.velvovik.sdk.nativead

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.Ad2
import errors.AdError2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeAdViewTest {

    private val events = ArrayList<String>()

    private val listener = object : AdEventListener2 {
        override fun onAdShowing(ad: Ad2) { events.add("impression") }
        override fun onAdClicked(ad: Ad2) { events.add("click") }
        override fun onAdClosed(ad: Ad2) {}
        override fun onAdError(ad: Ad2, error: AdError2) {}
        override fun onAdRewarded(ad: Ad2) {}
        override fun onAdHidden(ad: Ad2) { events.add("expired") }
        override fun onAdFailedToLoad(ad: Ad2, error: AdError2) {}
        override fun onRevenuePaid(ad: Ad2) {}
        override fun getContextService() = ContextService()
        override fun findActivity(ad: Ad2): Activity? = null
    }

    @Test
    fun nativeAdBindsItsAssetsAndCountsOneImpressionOnAttach() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = NativeAdView(activity)
        view.headlineView = TextView(activity)
        view.bodyView = TextView(activity)
        val ad = object : MediationNativeAd() {}
        ad.headline = "Headline"
        ad.setListener(listener)

        view.setNativeAd(ad)
        assertEquals("Headline", view.headlineView!!.text.toString())
        assertEquals(View.GONE, view.bodyView!!.visibility)
        assertEquals(emptyList<String>(), events)

        activity.setContentView(view)
        view.headlineView!!.performClick()
        // Replacing the content view detaches the ad view, and the next line attaches it again.
        // The expected list holds a single "impression", so the second attach must not report
        // another one.
        activity.setContentView(View(activity))
        activity.setContentView(view)
        assertEquals(listOf("impression", "click"), events)
    }
}
