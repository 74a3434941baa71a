/*
 * End-to-end Robolectric tests of the ad library against a local config server. Each test calls
 * start with its own id, which points the config service at a new server answering the given
 * status and body, resets shared library state and initializes the library. runUntil then drives
 * the library's work looper and the main looper until a condition holds. The tests cover
 * interstitial, banner, rewarded and app-open flows, consent forms, an unregistered id and issue
 * reporting, judged mostly by the shared download flag, the summed revenue or saved preferences.
 */
package com.velvovik.internal

import ads.AdsHelperShim
import adview.BannerAdView
import android.app.KeyguardManager
import android.content.DialogInterface
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import androidx.room.nJR_2
import com.fendeno.sealdownloader.R
import com.google.android.ump.ConsentForm
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ads.AdsHelper
import ads.AdsInitializer
import app.fsm.AdStateMachine
import com.velvovik.internal.content.screen.InterstitialScreenAd
import com.velvovik.internal.content.screen.ScreenAd
import com.velvovik.internal.content.screen.ScreenAdController
import com.velvovik.sdk.AdFormat
import com.velvovik.internal.content.screen.ScreenContentAd
import com.velvovik.internal.mediation.MainAdAdapter
import com.velvovik.internal.mediation.ServiceInitializer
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
class AdsFlowTest {

    private var server: ConfigServer? = null
    /**
     * The controller is kept so the return test can pause, stop, restart and resume the activity.
     */
    private val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val activity = screen.get()
    /**
     * start sets this object as AdsHelper.downloader; pending starts null, and tests wait for it
     * to become true after a load.
     */
    private val download = object : AdsHelper.PendingDownload {
        override var pending: Boolean? = null
    }

    @After
    fun tearDown() {
        server?.stop()
    }

    /** Starts the library with its own id against a config server answering status and json. */
    private fun start(casId: String, status: Int, json: String?) {
        server = ConfigServer(status, json).start()
        CasConfigService.configUrl = server!!.url
        AdsHelper.downloader = download
        // Library state lives in shared objects outside the test instance, so these fields are
        // reset before every initialize.
        SdkServices.screenTimer.blockedUntil = 0
        SdkServices.consentData.gdprStatus = 0
        nJR_2.aux = null
        ServiceInitializer().apply { this.casId = casId }.initialize(activity)
    }

    /** Runs the library's threads until the condition holds. */
    private fun runUntil(condition: () -> Boolean) {
        // Uses a 10-second wall-clock limit. idle() runs only tasks due at the shadow clock's
        // current time, so delayed posts wait for an explicit idleFor. The 5 ms sleep lets real
        // threads, such as the config server's answer, come in.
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
        // The controller is set first; each test waits for the load to end right after
        // setPaused(true).
        ad.setPaused(true)
    }

    companion object {
        /**
         * One Test network with interstitial unit t1 and banner unit b1; iEcpm 2.0 is the price
         * the interstitial test reads back as costPerMille.
         */
        const val CONFIG = """{"providers":[{"net":"Test","settings":"{\"inter_id\":\"t1\",\"banner_id\":\"b1\"}"}],
            "iEcpm":[2.0],"bEcpm":[1.0]}"""
        const val APP_OPEN_CONFIG = """{"providers":[{"net":"Test","settings":"{\"appopen_id\":\"o1\"}"}],"oEcpm":[3.0]}"""
        /**
         * Empty settings give the interstitial no unit; with collectIssues set, the last test
         * expects that to end up as a saved issue.
         */
        const val ISSUES_CONFIG = """{"providers":[{"net":"Test","settings":"{}"}],"iEcpm":[2.0],"collectIssues":1}"""
        /**
         * 1.5 eCPM is 0.0015 per impression, which the rewarded test expects as a revenue step of
         * 1500, so revenue is summed in millionths.
         */
        const val REWARDED_CONFIG = """{"providers":[{"net":"Test","settings":"{\"reward_id\":\"r1\"}"}],"rEcpm":[1.5]}"""
    }

    @Test
    fun interstitialLoadsThroughTheWaterfallAndItsCloseLetsTheDownloadGoOn() {
        start("flow.inter", 200, CONFIG)
        val ad = IntersAd(activity)
        AdsHelperShim.interstitialAd = ad
        load(ad.impl)
        runUntil { download.pending == true }

        // The config request carries the id given to start as its bundle.
        assertTrue(server!!.requests[0].contains("\"bundle\":\"flow.inter\""))
        assertEquals(2.0, ad.impl.currentAd2!!.costPerMille, 0.0)
        var closed = false
        AdsHelper.showAd(activity, Runnable { closed = true })
        // Shadow time moves 300 ms so the show and its close finish before closed is read.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS)
        assertTrue(closed)
    }

    @Test
    fun bannerLoadsIntoTheQualitySheet() {
        start("flow.banner", 200, CONFIG)
        val sheet = LinearLayout(activity)
        activity.setContentView(sheet)
        AdsHelper.loadBanner(activity, sheet)
        val banner = sheet.getChildAt(0) as BannerAdView
        runUntil { banner.childCount > 0 }

        assertEquals("Test banner", (banner.getChildAt(0) as TextView).text)
    }

    /** Shows the ad and lets it close. */
    private fun showAndClose(ad: ScreenAdController) {
        ad.show(activity)
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS)
    }

    /** A rewarded ad loaded the way the app loads its ads, whose reward reaches the listener. */
    private fun loadRewarded(): Pair<ScreenAd, () -> Boolean> {
        var rewarded = false
        val ad = ScreenAd(activity, AdsInitializer.screenHolder!!.casId, AdFormat.REWARDED)
        (ad.adRequest as ScreenContentAd).controller = object : AdStateMachine {
            override fun onUserEarnedReward() {
                rewarded = true
            }
        }
        ad.setPaused(true)
        runUntil { download.pending == true }
        // Returns the flag as a lambda so runUntil can poll it after the ad is shown.
        return ad to { rewarded }
    }

    @Test
    fun rewardedAdGrantsItsRewardAndItsRevenueIsSummed() {
        start("flow.rewarded", 200, REWARDED_CONFIG)
        val (ad, rewarded) = loadRewarded()
        // The sum is read before the show, so only this show's share is checked.
        val revenue = SdkServices.cumulativeRevenue

        showAndClose(ad)
        runUntil(rewarded)
        assertEquals(1500L, SdkServices.cumulativeRevenue - revenue)
    }

    @Test
    fun rewardedWithoutFillShowsAnInterstitialAndStillRewards() {
        start("flow.extrafill", 200, CONFIG)
        val (ad, rewarded) = loadRewarded()
        // CONFIG names no reward unit, yet the request keeps its REWARDED format and the reward
        // still arrives.
        assertEquals(AdFormat.REWARDED, (ad.adRequest as ScreenContentAd).format)

        showAndClose(ad)
        runUntil(rewarded)
    }

    /** Starts the library with the consent platform and regulation the remote config names; the app hears the end. */
    private fun startConsent(casId: String, platform: Int, privacy: String?): () -> Boolean {
        var dismissed = false
        // dismissed becomes true only when the form closes with no error.
        AdsInitializer.consentFlow.dismissListener = ConsentForm.OnConsentFormDismissedListener { dismissed = it == null }
        // For platform 1 and privacy ccpa the body is {"consentPlatform":1,"privacy":"ccpa"}; with
        // null privacy the privacy key is left out.
        start(casId, 200, """{"consentPlatform":$platform${privacy?.let { ",\"privacy\":\"$it\"" } ?: ""}}""")
        return { dismissed }
    }

    @Test
    fun consentFromTheMessagingPlatformIsSaved() {
        // Google's form decides by where the device is: here, on a German mobile network.
        shadowOf(activity.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("de")
        val dismissed = startConsent("flow.ump", 2, null)
        runUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        runUntil(dismissed)
        assertEquals(1, SdkServices.getPreferences().getInt("privacy_gdpr", 0))
    }

    @Test
    fun underCcpaTheSimpleConsentFormOffersDoNotSellAndSavesTheDecline() {
        val dismissed = startConsent("flow.ccpa", 1, "ccpa")
        // The dialog appears only after the library's threads run, so the test polls for the
        // decline view instead of reading it at once.
        runUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.cas_consent_decline) != null }

        val decline = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.cas_consent_decline)!!
        assertEquals(activity.getString(R.string.cas_consent_do_not_sell), decline.text.toString())
        decline.performClick()
        runUntil(dismissed)
        assertEquals(1, SdkServices.getPreferences().getInt("privacy_ccpa", 0))
    }

    @Test
    fun withoutARegulationNoConsentFormIsShownAndTheAppGoesOn() {
        val dismissed = startConsent("flow.noprivacy", 1, null)
        runUntil(dismissed)
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertEquals(4, SdkServices.consentFlowManager.status)
    }

    @Test
    fun unregisteredIdFailsTheLoadAndTheDownloadGoesOnAtOnce() {
        // A 204 with no body gives the library no settings for this id.
        start("flow.unregistered", 204, null)
        val ad = IntersAd(activity).impl
        load(ad)
        runUntil { download.pending == true }

        assertTrue(!SdkServices.findMainAdapter("flow.unregistered")!!.isInitialized())
        var closed = false
        // The callback is set directly and no looper runs before the check, so closed proves show
        // called it synchronously.
        AdsHelper.callback = Runnable { closed = true }
        ad.show(activity)
        assertTrue(closed)
    }

    @Test
    fun returnToTheAppShowsTheAppOpenAdAndItsCloseLeavesTheAppOnScreen() {
        start("flow.return", 200, APP_OPEN_CONFIG)
        runUntil { SdkServices.findMainAdapter("flow.return")?.returnAds?.ad?.currentAd2 != null }
        val revenue = SdkServices.cumulativeRevenue
        val keyguard = shadowOf(activity.getSystemService(KeyguardManager::class.java))

        // With the screen locked, returning to the app must show nothing, so revenue stays the
        // same.
        keyguard.setKeyguardLocked(true)
        screen.pause().stop().restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(revenue, SdkServices.cumulativeRevenue)

        keyguard.setKeyguardLocked(false)
        screen.pause().stop().restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // The 3.0 eCPM from APP_OPEN_CONFIG gives 3000 in the millionths the rewarded test showed.
        assertEquals(3000L, SdkServices.cumulativeRevenue - revenue)
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS)
        // After 300 ms of shadow time the app-open ad has closed and no screen ad remains current.
        assertEquals(null, ScreenAdController.currentScreenAd)
        assertTrue(!SdkServices.isAppPaused())
    }

    @Test
    fun integrationIssueIsSentWithTheNextConfigRequest() {
        start("flow.issues", 200, ISSUES_CONFIG)
        load(IntersAd(activity).impl)
        val issues = "cas_issues_flow.issues"
        val prefs = activity.getSharedPreferences("com.cleversolutions.ads.file", 0)
        runUntil { prefs.contains(issues) }

        // A second adapter for the same id plays the next start. Its config request is the
        // server's second, and sending the issues clears the saved key.
        val nextStart = MainAdAdapter("flow.issues")
        nextStart.initAds(nextStart.config)
        assertTrue(server!!.requests[1].contains("\"issues\":[\"4;Interstitial;"))
        assertTrue(!prefs.contains(issues))
    }
}
