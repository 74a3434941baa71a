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
import com.velvovik.internal.bidding.BidRequest
import com.velvovik.internal.content.screen.InterstitialScreenAd
import com.velvovik.internal.content.screen.ScreenContentAd
import com.velvovik.internal.mediation.ServiceInitializer
import com.velvovik.internal.services.SdkServices
import com.velvovik.sdk.base.Scheduler
import com.velvovik.internal.mediation.createContent
import com.velvovik.internal.mediation.loadContent
import com.velvovik.internal.mediation.mainInfo
import com.mbridge.msdk.reward.player.MBRewardVideoActivity
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.mediation.api.AdLoadCallback
import com.velvovik.mediation.core.Ad2
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.AdResult
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.nativead.NativeAdView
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.velvovik.adapters.applovin.core.AppLovinFullscreenAd
import com.velvovik.adapters.exchange.ExchangeEndpoints
import com.velvovik.adapters.exchange.ExchangeServer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import remoteconfig.CasConfigService
import remoteconfig.ConfigServer
import java.time.Duration

/**
 * Each network of the remote configuration is created by the library's lookup by name, loads
 * through its SDK (a stand-in) into the waterfall (and, for the first six, shows); a unit its SDK
 * has no ad for fails the load.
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
        shadowOf(Scheduler.workHandler.looper).idle()
        shadowOf(Looper.getMainLooper()).idle()
        // The banners' views were taken down on the main thread.
        assertTrue(ShadowLog.getLogsForTag("CAS.AI").none { "WrongThread" in it.msg })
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

    /** A MAX core unit without an id for the format fails (code 10): the load goes on through the library's waterfall. */
    @Test
    fun aMisconfiguredCoreUnitGivesWayToTheWaterfall() {
        start("core.noid", """{"providers":[{"net":"AppLovin","label":"Core","settings":"{\"reward_id\":\"max_reward\"}"},""" +
            """{"net":"AdMob","settings":"{\"inter_AdUnit\":\"gma_inter\"}"}],"iEcpm":[3.0,2.0],"applovin_app_id":"${"k".repeat(86)}"}""")
        assertEquals(0, loadInterstitial().currentAd2!!.sourceId)
    }

    /** A native request of the library's waterfall reaches the network's native loader; the ad binds into the app's layout. */
    @Test
    fun aNativeAdLoadsThroughTheWaterfallAndBindsIntoTheAppsLayout() {
        start("native.AdMob", """{"providers":[{"net":"AdMob","settings":"{\"native_AdUnit\":\"gma_native\"}"}],"nEcpm":[2.0]}""")
        runUntil { SdkServices.findMainAdapter("native.AdMob")?.isInitialized() == true }
        var loaded: Ad2? = null
        val callback = object : AdLoadCallback {
            override fun setCurrentAd(request: AdRequest2, ad: AdResult?) {}
            override fun onAdLoaded(request: AdRequest2?, ad: Ad2) { loaded = ad }
            override fun onAdLoadFailed(request: AdRequest2, error: AdError2) = throw AssertionError(error.toString())
            override fun getLogTag() = "Native"
        }
        val request = createContent(AdFormat.NATIVE, "native.AdMob")
        request.config = mainInfo
        request.adapter = SdkServices.findMainAdapter("native.AdMob")
        loadContent(request, callback)
        runUntil { loaded != null }

        val view = NativeAdView(activity).apply { headlineView = TextView(activity) }
        view.setNativeAd(loaded as MediationNativeAd)
        assertEquals("Google native ad", view.headlineView!!.text.toString())
    }

    /**
     * A network checked by the ad it loads: its name in the config (after a slash the entry's
     * label), whether its unit is a banner, its settings (%s the case, "fill" or "nofill"; %2$s a
     * number for it, as InMobi's stand-in has no ad for even ids) and the library's agent.
     */
    private class Sdk(val entry: String, val banner: Boolean, val settings: String, val agent: String) {
        val net = entry.substringBefore('/')
    }

    /** Loads [sdk]'s ad the way the app does: the ad the library got, or null. */
    private fun loadFrom(sdk: Sdk, case: String): Ad2? {
        val settings = "{" + sdk.settings.format(case, if (case == "fill") "1001" else "1000") + "}"
        download.pending = null
        start("${sdk.entry.replace('/', '.')}.$case", """{"providers":[{"net":"${sdk.net}","label":"${sdk.entry.substringAfter('/', "")}",""" +
            """"settings":"${settings.replace("\"", "\\\"")}"}],"iEcpm":[2.0],"bEcpm":[1.0]}""")
        if (!sdk.banner) return loadInterstitial().currentAd2
        val sheet = LinearLayout(activity)
        activity.setContentView(sheet)
        AdsHelper.loadBanner(activity, sheet)
        val view = sheet.getChildAt(0) as BannerAdView
        var failed = false
        view.adListener = object : BannerAdListener(0) {
            override fun onAdViewFailed(view: BannerAdView, error: AdError2) {
                failed = true
            }
        }
        runUntil { view.content.currentAd2 != null || failed }
        return view.content.currentAd2
    }

    @Test
    fun eachOtherNetworkLoadsFromItsSdkIntoTheLibrary() {
        for (sdk in SDKS) {
            val ad = loadFrom(sdk, "fill") ?: throw AssertionError("${sdk.entry}: no ad")
            assertEquals(sdk.entry, sdk.agent, ad.javaClass.simpleName)
            assertEquals(sdk.entry, AdNetworkNames.getNetworkIdByName(sdk.net), ad.sourceId)
            assertEquals(sdk.entry, sdk.net, SdkServices.adapters.adapters[ad.sourceId]!!.javaClass.simpleName.removeSuffix("Adapter"))
        }
    }

    /** Mintegral bids in the library's bidding round; the bid wins, its token loads the ad, which shows. */
    @Test
    fun aBiddingNetworkWinsItsBidAndItsAdShows() {
        val ad = loadFrom(SDKS.first { it.net == "Mintegral" }, "fill")!!
        assertEquals("loaded from the won bid", 1, ad.revenuePrecision)
        var closed = false
        AdsHelper.showAd(activity, Runnable { closed = true })
        shadowOf(Looper.getMainLooper()).idle()
        val screen = Robolectric.buildActivity(MBRewardVideoActivity::class.java, shadowOf(activity.application).nextStartedActivity).setup()
        assertTrue(findText(screen.get().window.decorView, "Mintegral ad") != null)
        screen.destroy()
        runUntil { closed }
    }

    /**
     * Vungle bids through its bid server (the local exchange) with its SDK's bid token for the unit
     * named for bidding: the bid beats AdMob's waterfall price, its markup loads Vungle's ad, which
     * shows; without a bid (204) the waterfall's ad loads.
     */
    @Test
    fun aBidServersBidWinsOverTheWaterfallAndNoBidFallsBackToIt() {
        BidRequest.vungleBidUrl = exchange.url + "/"
        for ((unit, source) in listOf("vungle_rtb" to 1, "nofill_rtb" to 0)) {
            download.pending = null
            start("rtb.$unit", """{"providers":[{"net":"Vungle","settings":"{\"ApplicationID\":\"v1\",\"EndPointID\":\"e1\",\"inter_rtb\":\"$unit\"}"},""" +
                """{"net":"AdMob","settings":"{\"inter_AdUnit\":\"gma_inter\"}"}],"iEcpm":[0,0.5]}""")
            val ad = loadInterstitial().currentAd2!!
            assertEquals(unit, source, ad.sourceId)
            if (source == 1) {
                assertEquals("loaded from the won bid", 1, ad.revenuePrecision)
                assertTrue(showAndClose("Vungle ad"))
            }
        }
        val imp = exchange.requests.first().getJSONArray("imp").getJSONObject(0)
        assertEquals("vungle:7.4.0", imp.getJSONObject("ext").getJSONObject("vungle").getString("bid_token"))
        assertEquals(2, exchange.requests.size)
    }

    @Test
    fun aUnitItsNetworkHasNoAdForFailsTheLoad() {
        for (net in NETWORKS) {
            assertNull(net.name, loadFrom(net, "inter_nofill").currentAd2)
        }
        for (sdk in SDKS) {
            assertNull(sdk.entry, loadFrom(sdk, "nofill"))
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
        private val SDKS = listOf(
            Sdk("HyprMX", false, """"appid":"d1","inter_id":"hyprmx_%s"""", "HyprMxPlacementAd"),
            Sdk("StartIO", false, """"appid":"s1"""", "StartIoFullscreenAd"),
            Sdk("Chartboost", false, """"appid":"c1","signature":"s1","inter_id":"cb_%s"""", "FullscreenAdapter"),
            Sdk("IronSource", false, """"appid":"k1","inter_id":"is_%s"""", "IronSourceInterstitial"),
            Sdk("IronSource/DemandOnly", false, """"appid":"k1","inter_id":"%s1"""", "IronSourceDemandOnlyAdapter"),
            Sdk("Mintegral", false, """"appid":"m1","appkey":"k1","inter_unit":"mtg_%s","inter_placement":"p1"""", "MintegralFullscreenAd"),
            Sdk("Bigo", false, """"appid":"b1","inter_id":"bigo_%s"""", "BigoInterstitialAd"),
            Sdk("Pangle", false, """"appid":"p1","inter_id":"pangle_%s"""", "InterstitialAd2"),
            Sdk("InMobi", false, """"AccountID":"a1","inter_id":"%2${'$'}s"""", "InMobiInterstitialAdapter"),
            Sdk("DTExchange", true, """"appid":"f1","banner_id":"dtx_%s"""", "DtExchangeBannerAdapter"),
        )
    }
}
