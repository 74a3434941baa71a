package com.velvovik.internal

import ads.AdsHelperShim
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.ads.AdsHelper
import com.velvovik.internal.content.screen.InterstitialScreenAd
import com.velvovik.internal.content.screen.ScreenContentAd
import com.velvovik.internal.services.SdkServices
import com.velvovik.sdk.base.Scheduler
import interstitial.IntersAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import remoteconfig.CasConfigService
import remoteconfig.ConfigServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class InterstitialFlowTest {

    private var server: ConfigServer? = null
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val download = object : AdsHelper.PendingDownload {
        override var pending: Boolean? = null
    }

    @After
    fun tearDown() {
        server?.stop()
    }

    private fun serve(status: Int, json: String?) {
        server = ConfigServer(status, json).start()
        CasConfigService.configUrl = server!!.url
        AdsHelper.downloader = download
        SdkServices.screenTimer.blockedUntil = 0
    }

    /** Runs the library's threads until the condition holds. */
    private fun runUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Scheduler.workHandler.looper).idle()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue("timed out", condition())
    }

    /** Loads an interstitial the way the home screen does, with the app's listener set. */
    private fun load(ad: InterstitialScreenAd) {
        (ad.adRequest as ScreenContentAd).controller = AdsHelperShim.adCallback
        ad.setPaused(true)
    }

    @Test
    fun interstitialLoadsThroughTheWaterfallAndItsCloseLetsTheDownloadGoOn() {
        serve(200, """{"providers":[{"net":"Test","settings":"{\"inter_id\":\"t1\"}"}],"iEcpm":[2.0]}""")
        val ad = IntersAd(activity)
        AdsHelperShim.interstitialAd = ad
        load(ad.impl)
        runUntil { download.pending == true }

        assertTrue(server!!.requests[0].contains("\"bundle\":\"com.fendeno.sealdownloader\""))
        assertEquals(2.0, ad.impl.currentAd2!!.costPerMille, 0.0)
        var closed = false
        AdsHelper.showAd(activity, Runnable { closed = true })
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS)
        assertTrue(closed)
    }

    @Test
    fun unregisteredIdFailsTheLoadAndTheDownloadGoesOnAtOnce() {
        serve(204, null)
        val ad = InterstitialScreenAd(activity, "unregistered.id")
        AdsHelperShim.interstitialAd = null
        load(ad)
        runUntil { download.pending == true }

        assertTrue(!SdkServices.findMainAdapter("unregistered.id")!!.isInitialized())
        var closed = false
        AdsHelper.callback = Runnable { closed = true }
        ad.show(activity)
        assertTrue(closed)
    }
}
