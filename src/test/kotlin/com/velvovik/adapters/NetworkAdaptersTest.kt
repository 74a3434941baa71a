package com.velvovik.adapters

import ads.AdsHelperShim
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.LinearLayout
import adview.BannerAdView
import androidx.fragment.app.FragmentActivity
import app.ads.AdsHelper
import com.velvovik.internal.content.screen.InterstitialScreenAd
import com.velvovik.internal.content.screen.ScreenContentAd
import com.velvovik.internal.mediation.ServiceInitializer
import com.velvovik.internal.services.SdkServices
import com.velvovik.sdk.base.Scheduler
import interstitial.IntersAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.velvovik.adapters.applovin.core.AppLovinFullscreenAd
import com.velvovik.adapters.exchange.ExchangeEndpoints
import com.velvovik.adapters.exchange.ExchangeServer
import org.robolectric.shadows.ShadowDialog
import remoteconfig.CasConfigService
import remoteconfig.ConfigServer
import java.time.Duration

/**
 * Each network of the remote configuration is created by the library's lookup by name, loads
 * through its SDK (a stand-in) into the waterfall, and shows; a unit its SDK has no ad for fails
 * the load.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkAdaptersTest {

    private var server: ConfigServer? = null
    private val exchange = ExchangeServer().start().also { ExchangeEndpoints.bidRequestUrl = it.url }
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val download = object : AdsHelper.PendingDownload {
        override var pending: Boolean? = null
    }

    @After
    fun tearDown() {
        server?.stop()
        exchange.stop()
    }

    /** Starts the library with its own id against a config server naming one network. */
    private fun start(casId: String, json: String) {
        server = ConfigServer(200, json).start()
        CasConfigService.configUrl = server!!.url
        AdsHelper.downloader = download
        SdkServices.screenTimer.blockedUntil = 0
        ServiceInitializer().apply { this.casId = casId }.initialize(activity)
    }

    private fun runUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            // The library waits on timers (e.g. 500 ms after an AppLovin init): time moves on.
            shadowOf(Scheduler.workHandler.looper).idleFor(Duration.ofMillis(20))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
        assertTrue("timed out", condition())
    }

    /** Loads the home screen's interstitial and waits for the load to end. */
    private fun loadInterstitial(): InterstitialScreenAd {
        val ad = IntersAd(activity)
        AdsHelperShim.interstitialAd = ad
        (ad.impl.adRequest as ScreenContentAd).controller = AdsHelperShim.adCallback
        ad.impl.setPaused(true)
        runUntil { download.pending == true }
        // No reloads after this load: the next case starts from a quiet library.
        ad.impl.setPaused(false)
        return ad.impl
    }

    /** Shows the loaded interstitial, closes the network's placeholder and tells whether the app went on. */
    private fun showAndClose(placeholder: String): Boolean {
        var closed = false
        AdsHelper.showAd(activity, Runnable { closed = true })
        shadowOf(Looper.getMainLooper()).idle()
        // A network shows over the activity, or in a dialog of its own.
        val view = findText(activity.window.decorView, placeholder)
            ?: ShadowDialog.getLatestDialog()?.window?.decorView?.let { findText(it, placeholder) }
        assertTrue("no placeholder '$placeholder'", view != null)
        view!!.performClick()
        runUntil { closed }
        return closed
    }

    /** The view showing text, or of the class so named. */
    private fun findText(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text || view.javaClass.simpleName == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun config(net: String, settings: String, extra: String = "") =
        """{"providers":[{"net":"$net","settings":"${settings.replace("\"", "\\\"")}"}],"iEcpm":[3.0],"bEcpm":[1.0]$extra}"""

    /** A network as the remote configuration names it, with its interstitial unit key. */
    private class Net(
        val name: String, val id: Int, val unitKey: String, val placeholder: String, val banner: String,
        val settings: String = "", val extra: String = ""
    )

    private fun loadFrom(net: Net, unit: String): InterstitialScreenAd {
        download.pending = null
        start("net.${net.name}.$unit", config(net.name, """{${net.settings}"${net.unitKey}":"$unit"}""", net.extra))
        return loadInterstitial()
    }

    @Test
    fun eachNetworkLoadsAnInterstitialThroughItsAdapterAndShowsIt() {
        for (net in NETWORKS) {
            val ad = loadFrom(net, "inter_${net.id}")

            assertEquals(net.name, net.id, ad.currentAd2!!.sourceId)
            assertEquals(net.name, "${net.name}Adapter", SdkServices.adapters.findCachedAdapter(net.id, net.name)!!.javaClass.simpleName)
            assertTrue(net.name, showAndClose(net.placeholder))
        }
    }

    @Test
    fun eachNetworkLoadsABannerIntoALayout() {
        for (net in NETWORKS) {
            start("banner.${net.name}", config(net.name, """{${net.settings}"${net.unitKey.replace("inter_", "banner_")}":"banner_${net.id}"}""", net.extra))
            val sheet = LinearLayout(activity)
            activity.setContentView(sheet)
            AdsHelper.loadBanner(activity, sheet)
            val banner = sheet.getChildAt(0) as BannerAdView
            runUntil { banner.childCount > 0 }

            assertTrue(net.name, findText(banner, net.banner) != null)
            banner.destroy()
        }
    }

    /**
     * With AppLovin in the "Core" category the library loads through MAX ad units: a unit MAX
     * fills itself, and a unit whose waterfall names the library's bridge, which loads the ad from
     * the library's own waterfall (here AdMob) and shows it through MAX.
     */
    @Test
    fun maxCoreUnitsLoadFromMaxAndThroughTheBridgeFromTheLibrary() {
        val units = listOf(Triple("max_inter_000001", 5, "AppLovin ad"), Triple("bridge_inter_001", 0, "Google ad"))
        for ((unit, source, shown) in units) {
            // Every case's MAX unit is declared, as MAX is started once.
            val other = units.first { it.first != unit }.first
            download.pending = null
            start("core.$unit", """{"providers":[{"net":"AppLovin","label":"Core","settings":"{\"inter_id\":\"$unit\",\"reward_id\":\"$other\"}"},""" +
                """{"net":"AdMob","settings":"{\"inter_AdUnit\":\"gma_inter\"}"}],"iEcpm":[3.0,2.0],"applovin_app_id":"${"k".repeat(86)}"}""")
            val ad = loadInterstitial()

            assertTrue(unit, ad.currentAd2 is AppLovinFullscreenAd)
            assertEquals(unit, source, ad.currentAd2!!.sourceId)
            assertTrue(unit, showAndClose(shown))
        }
    }

    @Test
    fun aUnitItsNetworkHasNoAdForFailsTheLoad() {
        for (net in NETWORKS) {
            assertNull(net.name, loadFrom(net, "inter_nofill").currentAd2)
        }
    }

    companion object {
        private val NETWORKS = listOf(
            Net("AppLovin", 5, "inter_zoneID", "AppLovin ad", "AppLovin BANNER", extra = ""","applovin_app_id":"${"k".repeat(86)}""""),
            Net("AdMob", 0, "inter_AdUnit", "Google ad", "Google banner"),
            Net("Yandex", 15, "inter_id", "Yandex ad", "Yandex banner"),
            Net("Unity", 4, "inter_PlacementID", "Unity ad", "Unity banner", """"GameID":"g1","""),
            Net("Vungle", 1, "inter_PlacementID", "Vungle ad", "Vungle banner", """"ApplicationID":"v1","""),
            Net("CASExchange", 8, "inter_id", "Close", "ExchangeAdView"),
        )
    }
}
