/*
 * Builds OpenRTB-style bid requests for one network, posts them over HTTP and turns the reply into
 * a bid that can be loaded. startBidRequest resets the unit and either reuses cached signals or
 * asks the adapter for new ones. onSignalsReady then defers sendBidRequest, which streams the JSON
 * body through writeImpression, writeApp, writeUser and writeExt, hooks that subclasses can
 * override. onPostResponse maps the reply to an error or stores bidResult, the price and a
 * five-minute expirationTime. After the auction, onWon hands the markup to the winning content and
 * notifyLoss sends a loss notice, and both end in destroyAd, which clears the shared bid fields.
 */
package com.velvovik.internal.bidding

import networks.AdNetworkNames
import android.content.SharedPreferences
import android.icu.util.TimeZone
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log
import androidx.room.nJR_2
import com.velvovik.internal.bidding.source.CasBiddingSource
import com.velvovik.internal.bidding.source.VungleBidRequest
import com.velvovik.internal.bidding.source.YsoBiddingSource
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.ErrorResult
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.mediation.NetworkConfig as MediationConfig
import com.velvovik.internal.mediation.RemoteConfig
import com.velvovik.internal.services.DataPostListener as BidListener
import com.velvovik.internal.services.HttpRequestTask
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.api.BiddingCallback as BiddingAd
import com.velvovik.mediation.bidding.BidResponse
import com.velvovik.mediation.core.Ad2
import com.velvovik.mediation.core.AdRequest2 as AdLoadController
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.mediation.core.NativeAdRequest as NativeContent
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.Scheduler as TaskScheduler
import errors.AdError2 as AdError
import network.HttpResponse
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONStringer
import kotlin.math.roundToInt
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.math.floor

/**
 * Base for HTTP bid sources. It acts as the bidding callback for the auction and is passed as the
 * listener to every HttpRequestTask it creates, including win and loss notice tasks.
 */
abstract class BidRequest(
    mediationConfig: MediationConfig,
    content: ContentRequest,
    @JvmField val endpoint: String
) : BaseBiddingUnit(mediationConfig, content), BiddingAd, BidListener {

    /**
     * Set from the auction's UUID in startBidRequest. It is sent as the top-level id and as the
     * impression id, and it is passed to parseBidResponse to match the reply. destroyAd empties
     * it.
     */
    @JvmField
    var requestId = ""
    /**
     * Signals from the adapter. They are kept after a bid so startBidRequest can reuse them when
     * cache_signals is 1, and otherwise they are cleared before new signals are fetched.
     */
    @JvmField
    var signalData = ""
    /**
     * Parsed bid, stored in onPostResponse before the price, markup and currency checks run;
     * destroyAd sets it back to null.
     */
    @JvmField
    var bidResult: BidResponse? = null

    /**
     * Null when there is no bid or its markup is null or empty, so callers never receive an empty
     * string.
     */
    override val bidResponse: String?
        get() = bidResult?.takeIf { it.markup?.isNotEmpty() == true }?.markup

    /**
     * Read from the stored bid; assigning a value has no effect.
     */
    final override var creativeId: String?
        get() = bidResult?.creativeId
        set(value) {}

    /**
     * Always reads 1; assignments are ignored.
     */
    final override var revenuePrecision: Int
        get() = 1
        set(value) {}

    /**
     * A zero expirationTime means no valid bid was loaded, so it counts as expired here. hasValidAd
     * treats zero the other way.
     */
    final override fun isExpired(): Boolean = bidResponse == null || expirationTime == 0L ||
            expirationTime < System.currentTimeMillis()

    /**
     * Writes an id only when privacy audience is not 1. The id is vendorId, or advertisingId if
     * that is null, or the MD5 form if both are null.
     */
    @Throws(JSONException::class)
    open fun writeUser(writer: JSONStringer) {
        if (SdkServices.privacy.audience != 1) {
            writer.key("id")
            val deviceInfo = SdkServices.deviceInfo
            writer.value(deviceInfo.vendorId ?: deviceInfo.advertisingId ?: deviceInfo.advertisingIdMd5)
        }
    }

    /**
     * Empty hook, called inside regs.ext after gdpr and us_privacy are written, so subclasses can
     * add fields there.
     */
    @Throws(JSONException::class)
    open fun writeExt(writer: JSONStringer) {
    }

    /**
     * Guards ifa and dpidmd5 in the device object with the same audience check that writeUser
     * uses.
     */
    open fun canUseAdIds() = SdkServices.privacy.audience != 1

    /**
     * Writes the impression object.
     * @param writer JSONStringer of impression object.
     */
    @Throws(JSONException::class)
    open fun writeImpression(writer: JSONStringer) {
        writer.key("id").value(requestId)
        writer.key("tagid").value(request.unitId)

        // The floor is truncated to cents, not rounded: a cpm of 1.2389 times 100 is 123.89,
        // floored to 123, which sends 1.23. A zero or negative cpm sends 0.
        writer.key("bidfloor")
        val cpm = request.costPerMille
        if (cpm > 0.0) {
            val scale = 100
            writer.value(floor(cpm * scale) / scale)
        } else {
            writer.value(0L)
        }

        writer.key("bidfloorcur").value("USD")
        writer.key("secure").value(SdkServices.deviceInfo.secure)
        // rwdd is 1 only for the rewarded format.
        writer.key("rwdd").value(if (request.format === AdFormat.REWARDED) 1L else 0L)

        // Banner formats get a banner object with a size and native gets a native object. Every
        // other format is sent as an interstitial (instl 1) with a video object.
        when {
            request.format.isBanner() -> {
                writer.key("instl").value(0L)
                writer.key("banner").`object`()
                // Assumes every banner-format request is a BannerAd2; writeBannerSize then casts
                // it further to BannerContent.
                writeBannerSize(request as BannerAd2, writer)
                writer.endObject()
            }
            request.format === AdFormat.NATIVE -> {
                writer.key("instl").value(0L)
                writeNativeRequest(request as NativeContent, writer)
            }
            else -> {
                writer.key("instl").value(1L)
                writeVideo(writer)
            }
        }
    }

    /**
     * Stores the signals and stamps the start time, then hands sendBidRequest to
     * TaskScheduler.post instead of calling it directly.
     */
    override fun onSignalsReady(signalProvider: String) {
        signalData = signalProvider
        request.startTime = System.currentTimeMillis()
        TaskScheduler.post { sendBidRequest(endpoint) }
    }

    /**
     * Only error code 0 can be recovered. If the adapter config has empty_signals set to 1, the
     * bid goes ahead with empty signals. The default for that key is 1 for adType 15 and 25 and 0
     * for all others. Every other path fails the load with the original error.
     */
    override fun onSignalsFailed(error: AdError) {
        if (error.code == 0) {
            val config = request.adapter?.config
            if (config != null) {
                val networkIndex = config.adType
                // Some networks may bid without signals
                val defaultValue = if (networkIndex != 15 && networkIndex != 25) 0 else 1
                if (config.getInt(defaultValue, "empty_signals") == 1) {
                    if (SdkServices.debugMode) {
                        Log.println(Log.VERBOSE, "CAS.AI", "${getLogTag()}: Apply empty signal data")
                    }
                    onSignalsReady("")
                    return
                }
            }
        }
        onAdLoadFailed(request, error)
    }

    /**
     * Order matters. The bid, currentAd and state are reset, and an empty endpoint fails at once.
     * Cost, id and the response callback are then set before any signals are used, because the
     * cache path calls onSignalsReady synchronously.
     */
    final override fun startBidRequest(content: ContentRequest, requestUUID: String, cpm: Double) {
        currentAd = null
        bidResult = null
        state = 10

        if (endpoint.isEmpty()) {
            onAdLoadFailed(request, AdError(10, "Endpoint not set"))
            return
        }

        request.costPerMille = cpm
        requestId = requestUUID
        request.onRequestFinished(content)
        // The bid response (onPostResponse) reaches this unit through the request's callback.
        request.setCallbackRef(this)
        // Cached signals are reused only when they are non-empty and the adapter config's
        // cache_signals is 1; its default is 0.
        val signalAdapter = request.adapter
        if (signalAdapter != null && signalData.isNotEmpty()
            && signalAdapter.config?.getInt(0, "cache_signals") == 1) {
            if (SdkServices.debugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", "${getLogTag()}: Apply signal data from cache")
            }
            onSignalsReady(signalData)
            return
        }

        // Signals are cleared so a stale value cannot be sent. This unit is then registered as the
        // signals callback through a weak reference before initAdapter is called.
        signalData = ""
        request.signalsCallbackRef.reference = WeakReference(this)
        request.initAdapter()
    }

    /**
     * After the base class handles the load, currentAd is set back to null.
     */
    final override fun onAdLoaded(request: AdLoadController?, ad: Ad2) {
        super.onAdLoaded(request, ad)
        currentAd = null
    }

    /**
     * Checks run in a fixed order. 204 means no fill, 400 and 404 fail with code 10 (400 adds the
     * body text), and a transport error fails with code 9. Only after these is the body parsed.
     * Any exception during parsing is reported as a parse failure instead of being thrown.
     */
    final override fun onPostResponse(response: HttpResponse) {
        val statusCode = response.statusCode

        if (statusCode == 204) {
            request.onError(AdError.NO_FILL)
            return
        }
        if (statusCode == 400) {
            val body = response.body as ByteArray?
            val error = if (body == null || body.isEmpty()) "" else String(body, Charsets.UTF_8)
            request.onError(AdError(10, "Invalid Bid request 400. $error"))
            return
        }
        if (statusCode == 404) {
            request.onError(AdError(10, "Invalid endpoint response 404"))
            return
        }
        val responseError = response.error as Throwable?
        if (responseError != null) {
            request.onError(AdError(9, responseError.toString()))
            return
        }

        try {
            // A missing or empty body is treated as no fill, not as a parse error.
            val body = response.body as ByteArray?
            if (body == null || body.isEmpty()) {
                if (SdkServices.debugMode) {
                    Log.println(Log.VERBOSE, "CAS.AI", "${getLogTag()}: Bid Response with empty json body")
                }
                request.onError(AdError.NO_FILL)
                return
            }

            val bytes = String(body, Charsets.UTF_8)

            // Each response line is logged only when bit 0x10 of logFlags is set and debug mode is
            // on.
            if (SdkServices.logFlags and 0x10 == 16) {
                for (line in bytes.lines()) {
                    if (SdkServices.debugMode) {
                        Log.v("CAS.AI", "${getLogTag()}: (DEBUG) Response: $line")
                    }
                }
            }

            val json = JSONObject(bytes)
            // Null means there is no usable bid for requestId. The no-bid reason from the JSON
            // becomes the error message, with code 0.
            val bid = BidResponse.parseBidResponse(requestId, json)
            if (bid == null) {
                request.onError(AdError(0, BidResponse.getNoBidReason(json)))
                return
            }

            val currency = bid.currency
            bidResult = bid
            // The bid price replaces the floor sent in the request, so costPerMille holds the
            // bid's price from here on.
            request.costPerMille = bid.price

            // A non-positive price is set to 1.0 in client test mode, and the bid goes on;
            // otherwise the bid fails with code 9.
            if (request.costPerMille <= 0.0) {
                if (SdkServices.testMode) {
                    request.costPerMille = 1.0
                } else {
                    onBidFailed(9)
                    return
                }
            }

            // Missing markup fails with code 7, after the price check.
            val markup = bidResponse
            if (markup == null || markup.isEmpty()) {
                onBidFailed(7)
                return
            }
            // An empty currency is accepted as USD; any other currency fails with code 10.
            if (currency.isNotEmpty() && currency != "USD") {
                onBidFailed(10)
                return
            }

            // The bid stays valid for 300000 ms, five minutes from now. request.onAdLoaded runs
            // only after every check has passed.
            expirationTime = System.currentTimeMillis() + 300000
            request.onAdLoaded(null, this)
        } catch (e: Throwable) {
            request.onError(ErrorResult("Parse bid response failed", e))
        }
    }

    /**
     * price and errorCode are raised to the highest clearing price passed in and its source. If
     * the price is still below 0.0001, 80% of the bid price is used instead: a 2.50 bid clears at
     * 2.00.
     */
    override fun onWon(winner: ContentRequest, cpm: Double, source: Int) {
        if (price < cpm) {
            price = cpm
            errorCode = source
        }
        state = 10
        if (price < 0.0001) {
            price = request.costPerMille * 0.8
        }

        if (SdkServices.debugMode) {
            val formatForPrice = SdkServices.formatForPrice
            Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()}: Won notice \$${formatForPrice.format(request.costPerMille)}, clearing price \$${formatForPrice.format(price)} from ${AdNetworkNames.getNetworkName(errorCode)}")
        }
        bidResult?.let {
            // Each notice URL is built from the bid's price and the clearing price; a null result
            // skips that notice. The win notice is sent at once.
            val winURL = it.buildNoticeUrl("nurl", it.price, price, "")
            if (winURL != null) {
                HttpRequestTask(createHttpRequest(winURL), this, null).run()
            }
            val billURL = it.buildNoticeUrl("burl", it.price, price, "")
            if (billURL != null) {
                if (SdkServices.debugMode) {
                    Log.println(Log.VERBOSE, "CAS.AI", "${getLogTag()}: Create billing url: $billURL")
                }
                // The billing task is stored on the winner under cas_bid_bill without being run,
                // next to the creative id under cas_bid_crid.
                winner.put(HttpRequestTask(createHttpRequest(billURL), this, null), "cas_bid_bill")
            }
            winner.put(it.creativeId, "cas_bid_crid")
        }
        // The winner is cancelled, scheduled with 50000 and then loaded from the bid's markup.
        // Afterwards this unit's bid is destroyed, so bidResult must be read before destroyAd.
        winner.payload = bidResponse
        winner.cancel()
        TaskScheduler.schedule(50000, winner)
        winner.initAdapter()
        destroyAd()
    }

    /**
     * Does nothing when there is no stored bid or the unit is penalized. Otherwise it sends lurl
     * with the reason, passing the winner's price for both price arguments, and then destroys the
     * bid.
     */
    final override fun notifyLoss(reason: Int, winnerNetwork: Int, price: Double) {
        val response = bidResult ?: return

        if (isPenalized()) {
            if (SdkServices.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()}: Operation Notice Loss not applied")
            }
            return
        }

        if (SdkServices.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()}: Loss notice reason $reason, won ${AdNetworkNames.getNetworkName(winnerNetwork)}:\$${SdkServices.formatForPrice.format(price)}")
        }

        val lossUrl = response.buildNoticeUrl("lurl", price, price, reason.toString())
        if (lossUrl != null) {
            HttpRequestTask(createHttpRequest(lossUrl), this, null).run()
        }
        destroyAd()
    }

    /**
     * Returns true if the bid response is still actual,
     * otherwise notifies the loss of an expired response.
     */
    final override fun hasValidAd(): Boolean {
        if (bidResponse == null || isPenalized()) return false
        // Here a zero expirationTime counts as still valid, unlike in isExpired.
        if (expirationTime == 0L || expirationTime > System.currentTimeMillis()) {
            return true
        }
        // When an expired bid is found, the listener is first told the ad was hidden, and any
        // error from it is only logged. The unit then reports loss reason 102 with network 33 and
        // price 0, which also destroys the bid.
        try {
            listener?.onAdHidden(this)
        } catch (e: Throwable) {
            Log.println(Log.ERROR, "CAS.AI", "${getLogTag()}: Expire: $e")
        }
        notifyLoss(102, 33, 0.0)
        return false
    }

    /**
     * Bid state is cleared before the base class destroys the ad. With expirationTime at 0 and no
     * bid, isExpired then returns true.
     */
    final override fun destroyAd() {
        expirationTime = 0L
        requestId = ""
        signalData = ""
        bidResult = null
        super.destroyAd()
    }

    @Throws(JSONException::class)
    open fun writeBannerSize(banner: BannerAd2, writer: JSONStringer) {
        val bannerContent = banner as BannerContent
        // Size types 0, 1 and 2 map to fixed 320x50, 728x90 and 300x250 sizes. Any other type
        // sends the content's own adSize.
        when (bannerContent.sizeType) {
            0 -> {
                writer.key("w").value(320L)
                writer.key("h").value(50L)
            }
            1 -> {
                writer.key("w").value(728L)
                writer.key("h").value(90L)
            }
            2 -> {
                writer.key("w").value(300L)
                writer.key("h").value(250L)
            }
            else -> {
                val adSize = bannerContent.adSize
                writer.key("w").value(adSize.width)
                writer.key("h").value(adSize.height)
            }
        }
    }

    /**
     * Writes the video object.
     * @param writer Writer of `imp` object.
     */
    @Throws(JSONException::class)
    open fun writeVideo(writer: JSONStringer) {
        // Used for every format that is neither banner nor native: MP4 only, with a duration from
        // 0 to 60 seconds.
        writer.key("video").`object`()
        writer.key("mimes").array()
        writer.value("video/mp4")
        writer.endArray()
        writer.key("minduration").value(0L)
        writer.key("maxduration").value(60L)
        writer.endObject()
    }

    /**
     * Writes the native object with the asset requests and event trackers.
     * @param format The native ad content.
     * @param writer Writer of `imp` object.
     */
    @Throws(JSONException::class)
    open fun writeNativeRequest(format: NativeContent, writer: JSONStringer) {
        writer.key("native").`object`()
        // The native request is sent as an already-serialised JSON string inside request, and
        // version 1.2 is repeated in ver.
        writer.key("request").value("{\"native\":{\"ver\":\"1.2\",\"context\":1,\"privacy\":1,\"eventtrackers\":[{\"event\":1,\"methods\":[1,2]}],\"assets\":[{\"id\":1,\"title\":{\"len\":140}},{\"id\":2,\"img\":{\"type\":1,\"hmin\":50,\"wmin\":50}},{\"id\":3,\"img\":{\"type\":3,\"hmin\":200,\"wmin\":200}},{\"id\":4,\"data\":{\"type\":1,\"len\":25}},{\"id\":5,\"data\":{\"type\":2,\"len\":140}},{\"id\":6,\"data\":{\"type\":3}},{\"id\":7,\"data\":{\"type\":4}},{\"id\":8,\"data\":{\"type\":6}},{\"id\":9,\"data\":{\"type\":11,\"len\":25}},{\"id\":10,\"data\":{\"type\":12,\"len\":25}},{\"id\":11,\"video\":{\"mimes\":[\"video\\/mp4\"],\"minduration\":5,\"maxduration\":60,\"protocols\":[2,3,5,6]}}]}}")
        writer.key("ver").value("1.2")
        writer.endObject()
    }

    @Throws(JSONException::class)
    fun sendBidRequest(endpoint: String) {
        var json: String

        val streamer = JSONStringer()
        streamer.`object`()
        streamer.key("id").value(requestId)
        streamer.key("at").value(1L) // 1: First Price; 2: Second Price
        streamer.key("tmax").value(5000L)
        streamer.key("cur").array().value("USD").endArray()

        if (SdkServices.testMode) {
            streamer.key("test").value(1L)
        }

        streamer.key("imp").array()
        streamer.`object`()
        writeImpression(streamer)
        streamer.endObject()
        streamer.endArray()

        streamer.key("app").`object`()
        writeApp(streamer)
        streamer.endObject()

        streamer.key("user").`object`()
        writeUser(streamer)
        streamer.endObject()

        streamer.key("regs").`object`()

        val privacy = SdkServices.privacy
        // coppa is written only when the flag is known; gdpr is always written, as 1 or 0.
        val coppa = privacy.getCoppaFlag("")
        if (coppa != null) {
            streamer.key("coppa").value(if (coppa) 1L else 0L)
        }
        val isEuropeanConsent = privacy.isGdprApplied()
        streamer.key("gdpr").value(if (isEuropeanConsent) 1L else 0L)

        // The default shared preferences are cached in nJR_2.aux as a weak reference and loaded
        // again if it was collected. They supply the IAB GPP string and its section ids.
        var preferences = nJR_2.aux?.get() as SharedPreferences?
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(
                SdkServices.contextService.getContext().applicationContext
            )
            nJR_2.aux = WeakReference(preferences)
        }
        val gppConsent = preferences.getString("IABGPP_HDR_GppString", null)
        if (gppConsent != null) {
            streamer.key("gpp").value(gppConsent)
            var sidPreferences = nJR_2.aux?.get() as SharedPreferences?
            if (sidPreferences == null) {
                sidPreferences = PreferenceManager.getDefaultSharedPreferences(
                    SdkServices.contextService.getContext().applicationContext
                )
                nJR_2.aux = WeakReference(sidPreferences)
            }
            val gppSid = sidPreferences.getString("IABGPP_GppSID", null)
            // Section ids are split on underscores and entries that are not numbers are dropped,
            // so "7_8_x" gives [7, 8]. If the list ends up empty, no gpp_sid is written.
            val idList = gppSid?.split('_')?.mapNotNull { it.toIntOrNull() }
            if (idList != null && idList.isNotEmpty()) {
                streamer.key("gpp_sid").array()
                for (id in idList) streamer.value(id)
                streamer.endArray()
            }
        }
        // us_privacy is read only when the privacy familyType is ccpa, and it is then written in
        // both regs and regs.ext.
        var usPrivacy: String? = if (SdkServices.privacy.familyType == "ccpa") SdkServices.privacy.getUsPrivacy("") else null
        if (usPrivacy != null) {
            streamer.key("us_privacy").value(usPrivacy)
        }

        streamer.key("ext").`object`()
        streamer.key("gdpr").value(if (isEuropeanConsent) 1L else 0L)
        if (usPrivacy != null) {
            streamer.key("us_privacy").value(usPrivacy)
        }
        writeExt(streamer)
        streamer.endObject() // ext

        streamer.endObject() // regs

        streamer.key("device").`object`()

        streamer.key("geo").`object`()
        val geoInfo = SdkServices.geoInfo
        streamer.key("type").value(geoInfo.locationType)
        // countryIso is preferred over countryCode; if both are null, the country key is left out.
        val countryISO = geoInfo.countryIso ?: geoInfo.countryCode
        if (countryISO != null) {
            streamer.key("country").value(countryISO)
        }
        // rawOffset is in milliseconds, so dividing by 60000 gives minutes: UTC+3 is 10800000 ms,
        // which gives 180. Daylight saving time is not included in rawOffset.
        streamer.key("utcoffset").value(TimeZone.getDefault().rawOffset / 60000)
        streamer.endObject() // geo

        val deviceInfo = SdkServices.deviceInfo
        streamer.key("ua").value(deviceInfo.userAgent)
        streamer.key("dnt").value(0L)
        streamer.key("lmt").value(deviceInfo.limitAdTracking)

        deviceInfo.ipv4?.let {
            streamer.key("ip").value(it)
        }
        deviceInfo.ipv6?.let {
            streamer.key("ipv6").value(it)
        }
        // The advertising ids are sent only when canUseAdIds allows it; vendorId goes separately
        // in device.ext.
        if (canUseAdIds()) {
            deviceInfo.advertisingId?.let {
                streamer.key("ifa").value(it)
            }
            deviceInfo.advertisingIdMd5?.let {
                streamer.key("dpidmd5").value(it)
            }
        }

        streamer.key("devicetype").value(deviceInfo.deviceType)
        streamer.key("make").value(Build.MANUFACTURER)
        streamer.key("model").value(Build.MODEL)
        streamer.key("os").value("Android")
        streamer.key("osv").value(Build.VERSION.RELEASE)
        streamer.key("language").value(Locale.getDefault().language)
        deviceInfo.carrier?.let {
            streamer.key("carrier").value(it)
        }
        deviceInfo.mccmnc?.let {
            streamer.key("mccmnc").value(it)
        }
        streamer.key("connectiontype").value(SdkServices.networkMonitor.getConnectionType())
        deviceInfo.hardwareVersion?.let {
            streamer.key("hwv").value(it)
        }
        // Device w and h are raw pixels, unlike writeScreenSize, which sends dp.
        val displayMetrics = SdkServices.contextService.getContext().resources.displayMetrics
        streamer.key("w").value(displayMetrics.widthPixels)
        streamer.key("h").value(displayMetrics.heightPixels)
        streamer.key("pxratio").value(displayMetrics.density)
        streamer.key("ppi").value(displayMetrics.densityDpi)

        streamer.key("ext").`object`()
        deviceInfo.vendorId?.let {
            streamer.key("ifv").value(it)
        }
        streamer.endObject()

        streamer.endObject() // device

        // Each block list is written only when its source is non-null, so an empty list still
        // produces an empty array.
        deviceInfo.blockedCategories?.let {
            streamer.key("bcat").array()
            for (cat in it) streamer.value(cat)
            streamer.endArray()
        }
        SdkServices.deviceInfo.blockedAdvertisers?.let {
            streamer.key("badv").array()
            for (domain in it) streamer.value(domain)
            streamer.endArray()
        }
        SdkServices.deviceInfo.blockedApps?.let {
            streamer.key("bapp").array()
            for (bundle in it) streamer.value(bundle)
            streamer.endArray()
        }
        json = streamer.endObject().toString()
        // JSONStringer escapes forward slashes, and this turns each "\/" back into "/" across the
        // whole body, so video\/mp4 becomes video/mp4.
        json = json.replace("\\/", "/")
        if (SdkServices.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()}: Fetch bid")
        }

        // This local builder shadows the unit's request field for the rest of the method.
        val request = createHttpRequest(endpoint)
        request.post(json.toRequestBody(null))
        // This unit is the task's listener, so the reply arrives in onPostResponse.
        HttpRequestTask(request, this, null, false).run()
    }

    @Throws(JSONException::class)
    open fun writeApp(writer: JSONStringer) {
        val packageName = SdkServices.contextService.getContext().applicationContext.packageName
        writer.key("bundle").value(packageName)

        val deviceInfo = SdkServices.deviceInfo
        deviceInfo.storeUrl?.let {
            writer.key("storeurl").value(it)
        }
        writer.key("privacypolicy").value(1L)

        deviceInfo.appName?.let {
            writer.key("name").value(it)
        }
        deviceInfo.appVersion?.let {
            writer.key("ver").value(it)
        }
    }

    companion object {

        /** Where each network's bid requests go; a test points them at a local server. */
        @JvmField var vungleBidUrl = "https://rtb.ads.vungle.com/bid/t/"
        @JvmField var exchangeBidUrl = "https://ssp-eu.thecas.xyz"
        @JvmField var yandexBidUrl = "https://mobile.yandexadexchange.net/openbidding?ssp-id="
        @JvmField var ysoBidUrl = "https://dsp.ysonetwork.com/rtb/v2.5.0/bid/bid-request"

        /**
         * Builds a bidding source for network ids 1, 8, 15 and 25, which getNetworkNameOrEmpty
         * names LiftoffMonetize, CASExchange, YandexAds and YsoNetwork. Any other id returns null.
         * Ids 1, 15 and 25 also return null when content.resolveSourceUnitId(config) fails.
         */
        @JvmStatic
        fun createBiddingSource(
            content: ContentRequest,
            networkConfig: MediationConfig,
            adapter: MediationAdapter,
            mediation: RemoteConfig
        ): BidRequest? {
            val config = adapter.config
            // Ids 1, 15 and 25 call setupSettings only after resolveSourceUnitId succeeds. When an
            // endpoint key is missing, a literal placeholder is put into the URL instead.
            when (networkConfig.id) {
                1 -> if (content.resolveSourceUnitId(config)) {
                    config.setupSettings(mediation, networkConfig)
                    val endpoint = config.getString("EndPointID") ?: "YOUR_ENDPOINT_ID"
                    return VungleBidRequest(
                        networkConfig,
                        content,
                        "$vungleBidUrl$endpoint",
                        config.appId,
                        config.getString("AccountID") ?: "",
                    )
                }

                8 -> {
                    // Id 8 always yields a source. When the check fails, content.unitId is taken
                    // from networkConfig.label instead of configuring the adapter.
                    if (!content.resolveSourceUnitId(config)) {
                        content.unitId = networkConfig.label
                    }
                    // An endpoint key in the adapter config replaces exchangeBidUrl.
                    val endPointUrl = config.getString("endpoint") ?: exchangeBidUrl
                    return CasBiddingSource(networkConfig, content, endPointUrl, 1)
                }

                15 -> if (content.resolveSourceUnitId(config)) {
                    config.setupSettings(mediation, networkConfig)
                    return CasBiddingSource(
                        networkConfig,
                        content,
                        "$yandexBidUrl${config.getString("sspid") ?: "YOUR_SSP_ID"}",
                        0
                    )
                }

                25 -> if (content.resolveSourceUnitId(config)) {
                    config.setupSettings(mediation, networkConfig)
                    // The endpoint key overrides ysoBidUrl, and collectionTimeMs is set on the new
                    // source before it is returned.
                    return YsoBiddingSource(
                        networkConfig,
                        content,
                        config.getString("endpoint")
                            ?: ysoBidUrl
                    ).apply {
                        collectionTimeMs = 42
                    }
                }
            }
            return null
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun JSONStringer.writeScreenSize(): JSONStringer {
            val writer = this
            val resources = SdkServices.contextService.getContext().resources
            val displayMetrics = resources.displayMetrics
            // Pixels are divided by density to get dp. For example, 1080 / 2.625 gives 411.4
            // before rounding.
            writer.key("w").value((displayMetrics.widthPixels / displayMetrics.density).roundToInt())
            writer.key("h").value((displayMetrics.heightPixels / displayMetrics.density).roundToInt())
            return writer
        }

        @JvmStatic
        fun createHttpRequest(endpoint: String): Request.Builder {
            val request = Request.Builder()
            request.url(endpoint)
                .header("User-Agent", "CAS/4.0.1-rc5")
                .addHeader("X-OpenRTB-Version", "2.5")
            val userAgent = SdkServices.deviceInfo.userAgent
            if (userAgent != null) {
                request.addHeader("X-Device-User-Agent", userAgent)
            }
            val countryCode = SdkServices.geoInfo.countryCode
            if (countryCode != null) {
                request.addHeader("X-Country-Code", countryCode)
            }
            return request
        }
    }
}
