package com.velvovik.adapters

import ads.AdsHelperShim
import adview.BannerAdView
import android.os.Looper
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.ads.AdsHelper
import com.velvovik.internal.content.screen.ScreenContentAd
import com.velvovik.mediation.core.Ad2
import com.velvovik.internal.mediation.ServiceInitializer
import com.velvovik.internal.services.SdkServices
import com.velvovik.sdk.base.Scheduler
import errors.AdError2
import interstitial.IntersAd
import listeners.BannerAdListener
import networks.AdNetworkNames
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import remoteconfig.CasConfigService
import remoteconfig.ConfigServer

/**
 * Each network of the remote config is found by the library's adapter lookup, loads its ad from
 * the network's SDK into the library (interstitial before a download, or a banner), and fails
 * the load when the network has no ad (the stand-ins fill unless an id says "nofill").
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
class NetworkAdaptersTest(
    /** The network's name in the config, and after a slash the label of its entry. */
    private val entry: String,
    private val banner: Boolean,
    private val settings: String,
    private val agent: String
) {
    private val net = entry.substringBefore('/')
    private var server: ConfigServer? = null
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val download = object : AdsHelper.PendingDownload {
        override var pending: Boolean? = null
    }

    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun networks(): List<Array<Any>> = listOf(
            arrayOf("HyprMX", false, """"appid":"d1","inter_id":"hyprmx_%s"""", "HyprMxPlacementAd"),
            arrayOf("StartIO", false, """"appid":"s1"""", "StartIoFullscreenAd"),
            arrayOf("Chartboost", false, """"appid":"c1","signature":"s1","inter_id":"cb_%s"""", "FullscreenAdapter"),
            arrayOf("IronSource", false, """"appid":"k1","inter_id":"is_%s"""", "IronSourceInterstitial"),
            arrayOf("IronSource/DemandOnly", false, """"appid":"k1","inter_id":"%s1"""", "IronSourceDemandOnlyAdapter"),
            arrayOf("Mintegral", false, """"appid":"m1","appkey":"k1","inter_unit":"mtg_%s","inter_placement":"p1"""", "MintegralFullscreenAd"),
            arrayOf("Bigo", false, """"appid":"b1","inter_id":"bigo_%s"""", "BigoInterstitialAd"),
            arrayOf("Pangle", false, """"appid":"p1","inter_id":"pangle_%s"""", "InterstitialAd2"),
            arrayOf("InMobi", false, """"AccountID":"a1","inter_id":"%2${'$'}s"""", "InMobiInterstitialAdapter"),
            arrayOf("DTExchange", true, """"appid":"f1","banner_id":"dtx_%s"""", "DtExchangeBannerAdapter"),
        )
    }

    @After
    fun tearDown() {
        server?.stop()
    }

    /**
     * Starts the library with a config whose one network is [net]: %s in its settings is the case
     * ("fill" or "nofill"), %2${'$'}s a number for it (InMobi's stand-in has no ad for even ids).
     */
    private fun start(case: String) {
        val casId = "${entry.replace('/', '.')}.$case"
        val json = """{"providers":[{"net":"$net","label":"${entry.substringAfter('/', "")}","settings":"{${settings.format(case, if (case == "fill") "1001" else "1000").replace("\"", "\\\"")}}"}],
            "iEcpm":[2.0],"bEcpm":[1.0]}"""
        server = ConfigServer(200, json).start()
        CasConfigService.configUrl = server!!.url
        AdsHelper.downloader = download
        SdkServices.screenTimer.blockedUntil = 0
        ServiceInitializer().apply { this.casId = casId }.initialize(activity)
    }

    private fun runUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Scheduler.workHandler.looper).idle()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue("timed out", condition())
    }

    /** Loads the network's ad the way the app does; returns the ad the library got, else the failure. */
    private fun load(case: String): Any {
        start(case)
        if (banner) {
            val sheet = LinearLayout(activity)
            activity.setContentView(sheet)
            AdsHelper.loadBanner(activity, sheet)
            val view = sheet.getChildAt(0) as BannerAdView
            var failed: AdError2? = null
            view.adListener = object : BannerAdListener(0) {
                override fun onAdViewFailed(view: BannerAdView, error: AdError2) {
                    failed = error
                }
            }
            runUntil { view.content.currentAd2 != null || failed != null }
            return view.content.currentAd2 ?: failed!!
        }
        val ad = IntersAd(activity)
        AdsHelperShim.interstitialAd = ad
        (ad.impl.adRequest as ScreenContentAd).controller = AdsHelperShim.adCallback
        ad.impl.setPaused(true)
        runUntil { download.pending == true }
        return ad.impl.currentAd2 ?: "no ad"
    }

    @Test
    fun loadsFromItsNetworkIntoTheLibrary() {
        val ad = load("fill") as Ad2
        assertEquals(agent, ad.javaClass.simpleName)
        assertEquals(AdNetworkNames.getNetworkIdByName(net), ad.sourceId)
        assertEquals(net, SdkServices.adapters.adapters[ad.sourceId]!!.javaClass.simpleName.removeSuffix("Adapter"))
    }

    @Test
    fun noFillFailsTheLoad() {
        assertNull(load("nofill") as? Ad2)
    }
}
