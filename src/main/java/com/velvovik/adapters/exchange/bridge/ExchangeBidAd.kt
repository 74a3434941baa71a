/*
 * Fetches a single bid from an OpenRTB-style exchange and turns it into a loadable ad for the
 * mediation library. `load` records the pending request and fills the shared `AdUnitConfig`. It
 * then sets global consent and account state, assembles parameter providers into a bid request and
 * posts it on a background task. The reply arrives in `onBidResponse`, which parses it, checks
 * fill and currency, stores the bid and calls `notifyWin`. `notifyWin` fills price macros and
 * hands a banner or interstitial bridge to the content through the scheduler. `trackEvent` and
 * `notifyLoss` reuse the stored bid afterwards, until `destroy` clears it.
 */
package com.velvovik.adapters.exchange.bridge

import android.content.Intent
import android.os.AsyncTask
import android.text.TextUtils
import android.util.Log
import com.velvovik.adapters.exchange.AdConfig2
import com.velvovik.adapters.exchange.AdSize
import com.velvovik.adapters.exchange.ExchangeEndpoints
import com.velvovik.adapters.exchange.api.data.AdFormat
import com.velvovik.adapters.exchange.api.exceptions.RenderException
import com.velvovik.adapters.exchange.api.rendering.ExchangeAdView
import com.velvovik.adapters.exchange.api.rendering.InterstitialView
import com.velvovik.adapters.exchange.configuration.AdUnitConfig
import com.velvovik.adapters.exchange.rendering.bidding.data.bid.Bid
import com.velvovik.adapters.exchange.rendering.models.PlacementType
import com.velvovik.adapters.exchange.rendering.models.ScreenMode
import com.velvovik.adapters.exchange.rendering.models.openrtb.BidRequest
import com.velvovik.adapters.exchange.rendering.models.openrtb.bidRequests.BidExt
import com.velvovik.adapters.exchange.rendering.models.openrtb.bidRequests.BidRequestExtras
import com.velvovik.adapters.exchange.rendering.networking.NetworkRequest
import com.velvovik.adapters.exchange.rendering.networking.NetworkResponse
import com.velvovik.adapters.exchange.rendering.networking.NetworkResponseListener
import com.velvovik.adapters.exchange.rendering.networking.NetworkTask
import com.velvovik.adapters.exchange.rendering.networking.parameters.AppParam
import com.velvovik.adapters.exchange.rendering.networking.parameters.BidRequestHolder
import com.velvovik.adapters.exchange.rendering.networking.parameters.ConfigParam
import com.velvovik.adapters.exchange.rendering.networking.parameters.DeviceParam
import com.velvovik.adapters.exchange.rendering.networking.parameters.ParamProvider
import com.velvovik.adapters.exchange.rendering.networking.parameters.RegsParam
import com.velvovik.adapters.exchange.rendering.networking.parameters.ScreenParam
import com.velvovik.adapters.exchange.rendering.sdk.ExchangeSdk
import com.velvovik.adapters.exchange.rendering.sdk.deviceData.managers.DeviceManager
import com.velvovik.adapters.exchange.rendering.sdk.deviceData.managers.NetworkManager
import com.velvovik.adapters.exchange.rendering.sdk.deviceData.managers.PermissionManager
import com.velvovik.adapters.exchange.rendering.utils.helpers.ExchangeHelper
import errorutil.ExchangeErrors
import com.velvovik.adapters.exchange.rendering.views.browser.AdBrowserActivity
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdLoader2
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BidAd
import com.velvovik.sdk.base.Scheduler
import com.velvovik.sdk.AdFormat as SdkAdFormat
import intents.IntentUtils
import errors.AdError2
import org.json.JSONException
import org.json.JSONObject
import parsers.SeatBidParser
import remoteconfig.LogUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.ArrayList

/**
 * Acts as the bidding agent, the ad loader and the network listener at once, so the request sent
 * in `load` and the reply handled in `onBidResponse` share the fields below.
 */
class ExchangeBidAd(
    private val adFormat: SdkAdFormat,
    placementId: String
) : AdAgent(8, placementId), BidAd, AdLoader2,
    NetworkResponseListener {
    /**
     * One config per instance, seeded with the placement id and then mutated by each `load`;
     * `notifyWin` passes this same object to the bridges it builds.
     */
    private val config: AdUnitConfig = AdUnitConfig()
        .apply {
            configId = placementId
        }
    /**
     * Copy of the first bid's markup taken at acceptance time, exposed through `bidResponse`;
     * `notifyWin` later rewrites the markup on the bid itself, not this copy.
     */
    private var bidMarkup: String? = null

    /**
     * Set only when a response passes the fill and currency checks; `trackEvent` and `notifyWin`
     * read it, and `destroy` nulls it.
     */
    private var bid: Bid? = null

    /**
     * The request being served; `fail` and the win path clear it so it receives at most one
     * outcome from those paths.
     */
    private var pendingRequest: AdRequest2? = null

    override val bidResponse: String?
        get() = bidMarkup

    /** The library tells the bid lost: the loss notice goes to the bid's event URL. */
    override fun notifyLoss(reason: Int, network: Int, price: Double) = trackEvent(reason, network, price)

    /**
     * Does nothing unless a bid was stored, it has a first bid entry, and that entry has an event
     * URL.
     */
    fun trackEvent(event: Int, reason: Int, price: Double) {
        val bid = bid ?: return
        val bidInfo = bid.firstBid() ?: return
        val trackingUrl = bidInfo.eventUrl ?: return
        ExchangeHelper.sendTracking(
            trackingUrl, bid, bidInfo, event, price, price
        )
    }

    /**
     * Routes any error text through `ExchangeErrors.toAdError` to the pending request, then drops
     * the request; with no pending request only the clearing happens.
     */
    fun fail(error: String?, latencyMillis: Long) {
        (pendingRequest as ContentRequest?)?.onError(ExchangeErrors.toAdError(error))
        pendingRequest = null
    }

    /**
     * Replies that arrive when no content request is pending are dropped without parsing.
     */
    override fun onBidResponse(responseBody: NetworkResponse) {
        val request = pendingRequest as? ContentRequest ?: return
        val bidResponse = responseBody.body
        val bid = Bid().apply {
            hasError = false
        }

        try {
            // Any `JSONException` from here on marks the bid as errored and ends in `fail`, so a
            // malformed body never reaches the fill checks.
            val bidResponseJSON = JSONObject(bidResponse)
            bidResponseJSON.optString("id")
            bid.currency = bidResponseJSON.optString("cur")
            bid.bidId = bidResponseJSON.optString("bidid")
            bidResponseJSON.optString("customdata")
            bidResponseJSON.optInt("nbr", -1)
            var bResponseJSONExts: BidRequestExtras? = null
            // The response-level `ext` is parsed twice: into a `BidExt` kept on the bid and into
            // extras used for the merge below.
            if (bidResponseJSON.has("ext")) {
                val responseExt = BidExt()
                bid.ext = responseExt
                val extJson = bidResponseJSON.optJSONObject("ext")
                responseExt.parse(extJson)
                extJson?.let { bResponseJSONExts = BidRequestExtras.parse(it) }
            }
            // Only the first seat bid object is parsed; an empty or missing array leaves `seatBid`
            // unset, which later gives a no-fill.
            bidResponseJSON.optJSONArray("seatbid")?.let { array ->
                if (array.length() > 0) {
                    bid.seatBid = SeatBidParser.parse(array.optJSONObject(0))
                }
            }
            // Merges extras from the first bid with those from the response `ext`; either side may
            // be null here.
            bid.extras = BidRequestExtras.merge(
                bid.firstBid()?.extras, bResponseJSONExts
            )
        } catch (e: JSONException) {
            bid.hasError = true
            bid.errorMessage = "Failed to parse JSON String: ${e.message}"
            Log.e(LogTag, "${bid.errorMessage}")
        }
        // `hasError` was set to false when the bid was built, so this branch is taken only after a
        // caught parse failure.
        if (bid.hasError) {
            fail(bid.errorMessage, 0)
        } else {
            // Combines the extras with the unit config and applies them back to the config before
            // any check, so the config changes even when the bid is then rejected.
            val extras = BidRequestExtras.combine(bid.extras, config)
            extras.applyConfig(config)
            bid.extras = extras

            val bidInfo = bid.firstBid()
            // A bid without a first entry is a no-fill. A missing `cur` reads as empty through
            // `optString` and passes. Any other code than "USD", for example "EUR", is rejected
            // with an error.
            if (bidInfo == null) {
                request.onError(AdError2.NO_FILL)
            } else if (bid.currency.isNotEmpty() && bid.currency != "USD") {
                request.onError(AdError2(0, "Invalid Bid currency: ${bid.currency}"))
            } else {
                this.bid = bid
                costPerMille = bidInfo.price
                revenuePrecision = 1
                bidMarkup = bidInfo.markup
                creativeId = bidInfo.creativeId
                // Cleared before handing over the bid, so a later `fail` does not also call
                // `onError` on a request that already got a bid. In the waterfall the bid wins its
                // own unit at its price, and its content loads into the same request.
                pendingRequest = null
                notifyWin(request, costPerMille, 8)
            }
        }
    }

    /**
     * Uses the stored bid, not the request's own data; if the bid was never accepted or was
     * cleared by `destroy`, the request is failed with "Bid response is lost".
     */
    override fun notifyWin(content: ContentRequest, lurl: Double, mUrl: Int) {
        val bid = this.bid
        val bidInfo = bid?.firstBid()
        if (bid == null || bidInfo == null) {
            LogUtils.failRequest(0, "Bid response is lost", content)
            return
        }
        // Macros in the markup are filled with this agent's `costPerMille` and the incoming `lurl`
        // value, and the result replaces the markup on the bid entry.
        val adm = bidInfo.markup
        if (adm != null) {
            bidInfo.markup = ExchangeHelper.applyMacros(
                adm, bid, bidInfo, 0, costPerMille, lurl
            )
        }
        // The win URL is stored on the shared config with the same macro values; a bid without a
        // win URL sets it to null.
        config.winUrl = bidInfo.winUrl?.let { winUrl ->
            ExchangeHelper.applyMacros(
                winUrl, bid, bidInfo, 0, costPerMille, lurl
            )
        }
        bidInfo.clickUrl?.let { clickUrl ->
            ExchangeHelper.sendTracking(
                clickUrl, bid, bidInfo, 0, costPerMille, lurl
            )
        }
        val service = SdkServices.contextService.requireApplication()
        // The format given at construction picks the bridge: banner formats get an inline view
        // built on the application context, every other format an interstitial view.
        val agent: AdAgent = if (adFormat.isBanner()) {
            BannerAdBridge(
                unitId, ExchangeAdView(service, config), bid
            )
        } else {
            InterstitialAdBridge(
                unitId, InterstitialView(service), bid, config
            )
        }
        // The bridge inherits price, precision and creative id so the mediation layer sees the
        // same values reported for this agent.
        agent.costPerMille = costPerMille
        agent.revenuePrecision = revenuePrecision
        agent.creativeId = creativeId
        // The bridge loads into the content; this is posted through the scheduler instead of
        // being called inline.
        Scheduler.schedule {
            // If the content has no adapter by the time the task runs, nothing is loaded and no
            // error is raised.
            content.startLoad(content.adapter ?: return@schedule, agent)
        }
    }

    /**
     * Stores the request first, so any early `fail` below can report to it.
     */
    override fun load(request: AdRequest2) {
        pendingRequest = request
        val data = request as ContentRequest
        // The floor price from the content request becomes the config's price, as a float.
        config.costPerMille = data.costPerMille.toFloat()
        if (data.format.isBanner()) {
            val request = request as BannerContent
            val sizes = ArrayList<AdSize>()
            sizes.add(
                when (request.sizeType) {
                    1 -> AdSize(728, 90)
                    2 -> AdSize(300, 250)
                    else -> AdSize(320, 50)
                }
            )
            // A non-inline requested size is appended as a second option; for example a 320x50
            // default plus a 300x250 requested size sends both.
            request.adSize.takeIf { !it.isInline() }
                ?.let {
                    sizes.add(AdSize(it.width, it.height))
                }
            // The banner's screen settings: the size list built above.
            config.setFormat(AdFormat.BANNER)
            config.sizes = sizes
        } else {
            // Format ids other than 1 and 2 throw here, after `pendingRequest` was already stored.
            when (data.format.typeId()) {
                1 -> { // Interstitial
                    config.formats.add(AdFormat.INTERSTITIAL)
                    config.screenMode = ScreenMode.FULLSCREEN
                    config.placementType = PlacementType.INTERSTITIAL
                }
                2 -> { // VAST
                    config.setFormat(AdFormat.VAST)
                    config.vastEnabled = true
                    config.screenMode = ScreenMode.FULLSCREEN
                    config.placementType = PlacementType.INTERSTITIAL
                }
                else -> throw NoWhenBranchMatchedException()
            }
            // Set for both interstitial and VAST requests.
            config.useAdm = false
        }
        // The library id is the exchange account; the app is the source of the request.
        data.casId.takeIf { it.isNotEmpty() }?.let {
            // The account id lives in a global object, so the write is locked on its class; an
            // empty id leaves the previous value in place.
            synchronized(AdConfig2::class.java) {
                AdConfig2.accountId = it
            }
        }
        SdkServices.contextService.getApplication()?.packageName?.let {
            ExchangeHelper.source = it
        }
        // Consent and COPPA are set globally before any of the checks below, so they change even
        // when the request later fails.
        ExchangeSdk.consent = SdkServices.consentData.getString("CASExchange")
        // Only a status of exactly 1 turns COPPA on.
        ExchangeSdk.coppa = SdkServices.consentData.coppaStatus == 1

        // The holder is created empty here; its request is copied and the providers fill it
        // further below.
        val bidRequest = BidRequestHolder()
        val context = SdkServices.contextService.getApplication()
        val adapters = ArrayList<ParamProvider>()
        val resources = context?.resources
        // Without a context the browser activity is treated as not callable and the screen
        // parameters are built with null resources.
        val browserCallable = if (context == null) {
            Log.println(3, "e", "isBrowserActivityCallable(): returning false. Context is null")
            false
        } else {
            IntentUtils.isActivityCallable(
                context,
                Intent(context, AdBrowserActivity::class.java)
            )
        }
        adapters.add(
            ScreenParam(
                config,
                resources,
                browserCallable
            )
        )
        adapters.add(DeviceParam())
        adapters.add(AppParam(config))
        adapters.add(ConfigParam().also {
            it.config = config
        })
        adapters.add(RegsParam())
        adapters.add(AppParam())

        // The id comes from the constructor's placement id, so an empty placement fails every load
        // at this point.
        if (TextUtils.isEmpty(config.configId)) {
            fail("No configuration id specified.", 0)
            return
        }

        // Failing here reports through `failWithException`, which forwards only the exception
        // message to `fail`.
        val context2 = SdkServices.contextService.getApplication()
        if (context2 == null) {
            Log.println(5, "c", "Context is null")
            failWithException(
                RenderException("Initialization failed", "Context is null. Can't continue with ad request")
            )
            return
        }

        val exchangeSdk = ExchangeSdk.managers

        val deviceManager = exchangeSdk.deviceManager as DeviceManager

        // A GDPR flag of 0 or 1 maps to vendor consent false or true; any other value leaves it
        // unknown.
        val vendorConsent = when (deviceManager.gdprFlag) {
            0 -> false
            1 -> true
            else -> null
        }

        val consentString = deviceManager.consentString
        var purposeConsent: Boolean? = null
        // Only the first character of the consent string is read: '1' grants purpose consent, '0'
        // denies it, anything else is logged and leaves it unknown.
        if (consentString != null && consentString.length > 0) {
            when (val c = consentString[0]) {
                '1' -> {
                    purposeConsent = true
                }
                '0' -> {
                    purposeConsent = false
                }
                else -> {
                    Log.println(5, "", "Can't get GDPR purpose consent, unsupported char: $c")
                }
            }
        }

        // Traced case by case, the global consent is cleared when purpose consent is false, or
        // when it is unknown and vendor consent is true; with purpose consent true, or both
        // unknown, it is kept.
        if ((purposeConsent != null || vendorConsent != null) &&
            (purposeConsent != null || vendorConsent != false) &&
            purposeConsent != true
        ) {
            ExchangeSdk.consent = null
        }

        // Missing managers or a missing INTERNET permission fail the request before any network
        // work starts.
        val permissionManager = exchangeSdk.permissionManager as PermissionManager?

        if (permissionManager == null || !permissionManager.hasPermission("android.permission.INTERNET")) {
            Log.println(
                5, "c",
                "Either Prebid DeviceManager is not initialized or android.permission.INTERNET is not specified. Please check"
            )
            failWithException(RenderException("Initialization failed", "Internet permission not granted"))
            return
        }

        // A missing network manager or a connection type of 1 also fail the request at this point.
        val networkManager = exchangeSdk.networkManager as NetworkManager?
        if (networkManager == null || networkManager.connectionType == 1) {
            Log.println(
                5, "c",
                "Either Prebid networkManager is not initialized or Device is offline. Please check the internet connection"
            )
            failWithException(RenderException("Initialization failed", "No internet connection detected"))
            return
        }
        val adapters1 = ArrayList(adapters)
        val bidRequest1: BidRequestHolder? = bidRequest

        // The request is deep-copied through Java serialization so the providers write into a
        // copy; if copying throws, `clone` stays null.
        var clone: BidRequestHolder? = null
        if (bidRequest1 == null) {
            clone = BidRequestHolder()
        } else {
            val copy = BidRequestHolder()
            try {
                val baos = ByteArrayOutputStream()
                val oos = ObjectOutputStream(baos)
                oos.writeObject(bidRequest1.request)
                val cloneBytes = baos.toByteArray()
                val bais = ByteArrayInputStream(cloneBytes)
                val ois = ObjectInputStream(bais)
                copy.request = ois.readObject() as BidRequest
                clone = copy
            } catch (ex: Exception) {
                Log.e("a", "Failed to make deep copy of bid request")
            }
            // Each provider writes its own part into the copy, in the order they were added to the
            // list.
            for (adapter in adapters1) {
                adapter.applyTo(clone)
            }
        }

        val url = ExchangeEndpoints.bidRequestUrl

        val request2 = NetworkRequest()
        request2.url = url
        var body = ""

        try {
            // Serialization errors, including a null copy, are caught here and leave the body
            // empty, so the POST still goes out.
            val jsonObject = clone!!.request!!.toJson()
            if (jsonObject.length() > 0) {
                body = jsonObject.toString()
            }
        } catch (e: Exception) {
            Log.e("a", "Failed to add OpenRTB query arg")
        }

        request2.body = body
        request2.method = "POST"
        request2.sourceId = ExchangeHelper.source
        request2.type = "bidrequest"

        // The task runs on the shared thread pool and is given this object as its listener, so
        // `onBidResponse` can receive the reply.
        NetworkTask(this).executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<NetworkRequest>(request2)
        )
    }

    /**
     * Only the exception message reaches the pending request; the exception type is dropped.
     */
    override fun failWithException(exception: Exception) {
        fail(exception.message, 0)
    }

    /**
     * Clearing the bid makes later `trackEvent` calls return early and `notifyWin` report a lost
     * bid.
     */
    override fun destroy() {
        super.destroy()
        bid = null
    }

    companion object {
        /**
         * Tag used for the parse-error log in `onBidResponse`.
         */
        private const val LogTag = "b"
    }
}
