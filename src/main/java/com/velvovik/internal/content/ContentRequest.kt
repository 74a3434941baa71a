/*
 * Drives one ad request for a single format through a mediation adapter. It picks the adapter,
 * resolves the network unit id from config keys, initializes the adapter, builds an agent, loads
 * it, and reports the result. Load and bidding-signal callbacks sit in ReferenceHolder fields as
 * WeakReferences. When an owner has dropped its callback, later results only produce log lines,
 * and a loaded ad is destroyed. A load runs from startLoading through startLoad and createAgent to
 * onAdLoaded or onError, and each callback is cleared once it has been served. completeLoadQueue
 * hands the per-format load queue to the next request whose callback is still alive, or fails
 * every queued request when given an error.
 */
package com.velvovik.internal.content

import networks.AdNetworkNames
import android.content.ActivityNotFoundException
import android.util.Log

import remoteconfig.LogUtils

import com.applovin.impl.COmz_2
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.mediation.loadContent
import com.velvovik.internal.mediation.mainInfo
import com.velvovik.internal.mediation.InvalidAdapter
import com.velvovik.internal.mediation.MainAdAdapter
import com.velvovik.internal.services.AdapterRegistry
import com.velvovik.internal.services.HttpRequestTask
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.BiddingAd
import com.velvovik.mediation.core.AdAgent as MediationAgent
import com.velvovik.mediation.api.AdLoadCallback
import com.velvovik.mediation.api.BiddingCallback
import com.velvovik.mediation.api.BiddingCallback as BiddingSignalsCallback
import com.velvovik.mediation.core.Ad2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdRequest2 as AdLoadController
import com.velvovik.mediation.core.AdResult
import com.velvovik.mediation.core.BannerAd2 as AdViewRequest
import com.velvovik.mediation.core.RewardedCapable as AppOpenAdRequest
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.AdLifecycle as InterstitialAdRequest
import com.velvovik.mediation.core.MainThreadAd
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.mediation.core.NativeAdRequest
import com.velvovik.mediation.core.AdLoader2 as NetworkInfo
import com.velvovik.mediation.core.AdCallback as RewardedAdRequest
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.Scheduler

import compat.AgentNotSupportedError
import refs.ReferenceHolder
import errors.AdError2
import adtypes.AdRenderConfig
import queue.LoadQueue

import java.lang.ref.WeakReference


import okhttp3.Request

/**
 * In createAgent the request casts itself to the request type that matches format.index(), so a
 * concrete subclass must implement that type. Otherwise the cast throws, and startLoad turns the
 * exception into onError with "Adapter loader exception".
 */
abstract class ContentRequest(format: AdFormat, casId: String) :
    BaseAdContent2(casId),
    AdLoadController {

    /**
     * When this is null, startLoading and initAdapter report missing load info through onError
     * instead of loading.
     */
    var adapter: MediationAdapter? = null
    /**
     * This price is copied onto a loaded ad only when the ad reports 0.0 with a nonzero
     * revenuePrecision and is not a BidAd.
     */
    var costPerMille = 0.0
    /** Until this time (millis) a failed waterfall unit is skipped; 0 when it may load. */
    var retryAt = 0L
    /**
     * A non-null payload disables the obsolete BiddingAd agent path and makes onAdLoaded set
     * revenuePrecision 1 instead of 2.
     */
    var payload: String? = null
    /**
     * resolveUnitId may change this to AdFormat.NATIVE, which then selects the native branch of
     * createAgent.
     */
    var format: AdFormat = format
    /**
     * Holds a WeakReference to the AdLoadCallback, or null; read through the callback property and
     * written by setCallbackRef.
     */
    val callbackRef = ReferenceHolder(null, 20)
    /**
     * While this holds a live BiddingCallback, collectSignals, onSignalsCollected and onError
     * serve the bidding flow instead of the load flow.
     */
    val signalsCallbackRef = ReferenceHolder(null, 20)
    /**
     * An empty value makes initAdapter resolve the id from config keys before it initializes the
     * adapter.
     */
    var unitId: String = ""

    fun startLoading() {
        val adapter = adapter
        if (adapter == null) {
            reportMissingLoadInfo()
            return
        }
        val loader = callback
        if (loader == null) {
            Log.e("CAS.AI", getLogTag() + ": Callback lost due loading process")
            completeLoadQueue(null)
            return
        }
        // A MainAdAdapter whose loader is still notInitialized is not loaded now. The loader,
        // adapter and request are posted to the Scheduler instead, and this call ends.
        if (adapter is MainAdAdapter && loader is BaseAdLoader2 && loader.notInitialized) {
            if (SdkServices.debugMode) {
                Log.v(
                    "CAS.AI",
                    loader.getLogTag() + ": Restart load process after Main adapter initialized"
                )
            }
            Scheduler.post(COmz_2(loader, 3, adapter, this))
            return
        }
        // Any exception thrown by the adapter during startLoad is caught here and becomes an
        // onError result, so it never escapes onto the scheduler thread.
        val action = Runnable {
            try {
                startLoad(adapter, null)
            } catch (th: Throwable) {
                onError(ErrorResult("Load source ad failed", th))
            }
        }
        // The in_ui_load value is a bit mask of format flags, defaulting to 0. For example, a flag
        // of 4 with a rule of 6 gives 6 and 4 = 4, so the load runs on main. A rule of 3 gives 0,
        // so it runs in the background.
        val executionRule =
            adapter.config.getInt(
                0,
                "in_ui_load"
            )
        val formatFlag = format.flag()
        if ((executionRule and formatFlag) == formatFlag) {
            Scheduler.runOnMain(action)
        } else {
            Scheduler.runInBackground(action)
        }
    }

    /**
     * With no live bidding callback, this falls back to an ordinary load through startLoading.
     */
    override fun collectSignals() {
        val biddingRequest =
            (signalsCallbackRef.reference as WeakReference<*>?)?.get() as BiddingCallback?
        if (biddingRequest == null) {
            startLoading()
            return
        }
        val adapter = adapter
        if (adapter == null || adapter === InvalidAdapter) {
            (biddingRequest as BiddingSignalsCallback).onSignalsFailed(AdError2.NO_ADAPTER)
            return
        }
        val action = COmz_2(
            this, 4,
            adapter, biddingRequest
        )
        val executionRule = adapter.config.getInt(
            0,
            "in_ui_signals"
        )
        // Unlike in_ui_load, the in_ui_signals value is not a mask: only exactly 1 moves signal
        // collection to the main thread.
        if (executionRule == 1) {
            Scheduler.runOnMain(action)
        } else {
            Scheduler.runInBackground(action)
        }
    }

    /**
     * This is null if no callback was set, if it was cleared after delivery, or if the
     * WeakReference was collected.
     */
    val callback: AdLoadCallback?
        get() = (callbackRef.reference as WeakReference<*>?)?.get() as AdLoadCallback?

    fun setCallbackRef(callback: AdLoadCallback?) {
        callbackRef.reference = callback?.let { WeakReference(it) }
    }

    /**
     * Ad-view formats first look for native keys: prefix_serviceKey, then prefix plus "id" with no
     * underscore. A hit also switches format to NATIVE. Otherwise a medium rectangle with
     * uniq_mrec equal to 1 appends "mrec". For example, serviceKey "id" becomes the lookup
     * configKey_idmrec. The default for uniq_mrec is 1 only for the listed adType values. The
     * method returns false and leaves unitId untouched when no key matches.
     */
    fun resolveUnitId(config: AdapterInitializer, serviceKey: String): Boolean {
        val nativeFormat = AdFormat.NATIVE
        if (format.isAdView()) {
            val prefix = format.configKey() + "_" + nativeFormat.configKey()
            var id = getString(prefix + "_" + serviceKey)
            if (id == null) {
                id = getString(prefix + "id")
            }
            if (id != null) {
                unitId = id
                format = nativeFormat
                return true
            }
        }
        var service = serviceKey
        if (AdFormat.MEDIUM_RECTANGLE === format
            && config.getInt(
                when (config.adType) {
                    1, 6, 11, 16, 24, 19, 20 ->
                        1
                    else -> 0
                }, "uniq_mrec"
            ) == 1
        ) {
            service += "mrec"
        }
        val id = getString((format.configKey() + "_" + service))
        if (id != null) {
            unitId = id
            return true
        }
        return false
    }

    /**
     * BiddingAd adapters without a payload first try the old init* calls. AgentNotSupportedError
     * falls through quietly, and any other throwable is logged in debug mode. If no agent results,
     * the format index picks a loadAd overload. Indexes 0 and 6 use the BannerContent adSize, 5
     * uses AdRenderConfig.UNKNOWN, and an unknown index reports "Format not implemented" and
     * returns null.
     */
    open fun createAgent(adapter: MediationAdapter): AdResult? {
        if (adapter is BiddingAd) {
            // Obsolete adapter API creates the agent directly
            val network = config
            val agent: MediationAgent? = if (payload == null && network != null) {
                try {
                    when (format.index()) {
                        0, 6 -> adapter.initBanner(network, (this as BannerContent).adSize)
                        1 -> adapter.initInterstitial(network)
                        2 -> adapter.initRewarded(network)
                        5 -> adapter.initBanner(
                            network, AdRenderConfig.UNKNOWN
                        )
                        else -> null
                    }
                } catch (error: AgentNotSupportedError) {
                    null
                } catch (throwable: Throwable) {
                    if (SdkServices.debugMode) {
                        LogUtils.log(
                            StringBuilder().append(getLogTag()).append(": ")
                                .append("(Obsolete) Create agent failed: $throwable"),
                            "", 3, "CAS.AI"
                        )
                    }
                    null
                }
            } else {
                null
            }
            if (agent != null) {
                return agent
            }
        }
        return when (format.index()) {
            0, 5, 6 -> adapter.loadAd(this as AdViewRequest)
            1 -> adapter.loadAd(this as InterstitialAdRequest)
            2 -> adapter.loadAd(this as RewardedAdRequest)
            3 -> adapter.loadAd(this as AppOpenAdRequest)
            4 -> adapter.loadAd(this as NativeAdRequest)
            else -> {
                reportFormatNotImplemented()
                null
            }
        }
    }

    /**
     * A non-null obsoleteAgent skips createAgent. The callback is checked first, so no adapter
     * work starts once the request owner is gone.
     */
    fun startLoad(adapter: MediationAdapter, obsoleteAgent: MediationAgent?) {
        var ad: AdResult? = obsoleteAgent
        val loader = callback
        if (loader == null) {
            Log.e("CAS.AI", getLogTag() + ": Callback lost due loading process")
            completeLoadQueue(null)
            return
        }
        if (SdkServices.debugMode) {
            val size = if (format.isAdView()) (this as BannerContent).adSize.toString() else ""
            val price = SdkServices.formatForPrice.format(costPerMille)
            // The payload is shown as at most its first 50 characters, with "..." always added,
            // even when it is shorter.
            val payloadText = payload?.let { it.take(50) + "..." } ?: ""
            Log.d("CAS.AI", "${getLogTag()}: Load Ad $size[$unitId; \$$price; $payloadText]")
        }
        // This is set before the agent is created, so the elapsed time logged later includes
        // creation as well as loading.
        startTime = System.currentTimeMillis()
        if (obsoleteAgent == null) {
            try {
                ad = createAgent(adapter)
            } catch (e: ActivityNotFoundException) {
                LogUtils.failRequest(0, "Required context (Activity) not found", this)
                return
            } catch (e: Throwable) {
                onError(ErrorResult("Adapter loader exception", e))
                return
            }
        }
        // The loader is told about the current ad even when it is null, and only then does a null
        // ad end the method.
        loader.setCurrentAd(this, ad)
        if (ad == null) {
            return
        }

        // One result may implement several of these types. Each matching step runs in turn: source
        // info, then load on the current thread, then loadUi posted to the main thread.
        if (ad is Ad2) {
            applySourceInfo(ad)
        }

        if (ad is NetworkInfo) {
            try {
                ad.load(this)
            } catch (e: ActivityNotFoundException) {
                LogUtils.failRequest(0, "Required context (Activity) not found", this)
                return
            } catch (e: Throwable) {
                onError(ErrorResult("Loader Work exception", e))
                return
            }
        }

        if (ad is MainThreadAd) {
            Scheduler.runOnMain(Runnable {
                try {
                    ad.loadUi(this)
                } catch (e: ActivityNotFoundException) {
                    LogUtils.failRequest(0, "Required context (Activity) not found", this)
                } catch (e: Throwable) {
                    onError(ErrorResult("Loader UI exception", e))
                }
            })
        }
    }

    fun reportFormatNotImplemented() {
        LogUtils.failRequest(10, "Format not implemented", this)
    }

    open fun isRequestAllowed(request: ContentRequest): Boolean = true

    fun resolveSourceUnitId(sourceConfig: AdapterInitializer): Boolean {
        // adType 23 reads unit ids under the "unit" service key; every other type uses "rtb".
        return resolveUnitId(sourceConfig, if (sourceConfig.adType == 23) "unit" else "rtb")
    }

    /**
     * The message shows which piece is absent. For example, "Adapter(true) Data(false)" means the
     * adapter is null and config is set. Error() only supplies a stack trace.
     */
    fun reportMissingLoadInfo() {
        onError(
            ErrorResult(
                "Not set required info to load ad: Adapter(" +
                        (adapter == null).toString() + ") Data(" + (config == null).toString()
                        + ") ",
                Error()
            )
        )
    }

    /**
     * Type 33 always reloads the main adapter and mainInfo. If the current adapter already has the
     * requested adType, adapter and config are kept. Otherwise config is cleared and the registry
     * supplies a default adapter.
     */
    fun selectAdapter(type: Int) {
        if (type == 33) {
            config = mainInfo
            adapter = SdkServices.obtainMainAdapter(
                SdkServices.contextService.getContext(), casId
            )
            return
        }
        val currentAdapter = adapter
        if (currentAdapter != null && currentAdapter.config?.adType == type) {
            return
        }
        config = null
        adapter = AdapterRegistry.loadAdapterDefault(SdkServices.adapters, type, null, 6)
    }

    /**
     * Request values are consumed here. cas_bid_crid is removed and becomes the creativeId only
     * when the ad has none. The remaining values are merged into the ad extras, or wrapped in a
     * new ProxyValueHandler keyed by placementKey.
     */
    override fun onAdLoaded(controller: AdLoadController?, ad: Ad2) {
        val prefix = placementKey
        values?.let { src ->
            val cridObject = src.remove("cas_bid_crid")
            val crid = if (cridObject is String) cridObject else null
            if (crid != null && ad.creativeId == null) {
                ad.creativeId = crid
            }
            if (src.isNotEmpty()) {
                ad.extras.let { dst ->
                    if (dst != null) {
                        src.forEach { (key, value) -> dst.put(value, key) }
                    } else {
                        ad.extras = ProxyValueHandler(HashMap(src), prefix)
                    }
                }
            }
        }
        val isBid = ad is BidAd
        // Non-bid ads always end up with extras keyed by placementKey, even when there were no
        // values to pass on.
        if (!isBid && ad.extras == null && prefix.isNotEmpty()) {
            ad.extras = ProxyValueHandler(null, prefix)
        }
        // cancel runs before the callback check, so it also happens for a late ad that is
        // destroyed below.
        cancel()
        val callback = callback
        if (callback == null) {
            Log.e(
                "CAS.AI",
                "${getLogTag()} > ${if (ad.sourceId == 32) ad.sourceName else AdNetworkNames.getNetworkName(ad.sourceId)}:" +
                        " Ad loaded after request completed." +
                        " Ad destroying cause request callback not set."
            )
            try {
                ad.destroy()
            } catch (e: Throwable) {
                Log.e("CAS.AI", "${getLogTag()}: On Destroy${LogUtils.formatError(": ", e)}")
            }
            return
        }

        applySourceInfo(ad)
        // For example, an ad priced 0.0 with precision 3 on a request with costPerMille 1.5 and no
        // payload gets 1.5 and precision 2.
        if (ad.costPerMille == 0.0 && ad.revenuePrecision != 0 && !isBid) {
            ad.costPerMille = costPerMille
            ad.revenuePrecision =
                if (payload == null) 2 else 1
        }
        if (SdkServices.debugMode) {
            Log.d(
                "CAS.AI",
                "${getLogTag()} > ${if (ad.sourceId == 32) ad.sourceName else AdNetworkNames.getNetworkName(ad.sourceId)}:" +
                        " ${if (isBid) "Bid " else "Content loaded "}${'$' + SdkServices.formatForPrice.format(
                            ad.costPerMille
                        )}" +
                        " [" + elapsedMs() + " ms]"
            )
        }
        // The callback is cleared before it is invoked, so a second result for this request cannot
        // reach it.
        callbackRef.reference = null
        callback.onAdLoaded(controller ?: this, ad)
    }

    /**
     * The callback reference is cleared before onSignalsReady runs, and exceptions the callback
     * throws are only logged.
     */
    fun onSignalsCollected(signalsData: String) {
        cancel()
        val callback =
            (signalsCallbackRef.reference as WeakReference<*>?)?.get() as BiddingCallback?
        if (callback == null) {
            Log.w(
                "CAS.AI",
                "${getLogTag()}: Collect signals success but callback is not set"
            )
            return
        }
        signalsCallbackRef.reference = null
        if (SdkServices.debugMode) {
            LogUtils.log(
                StringBuilder().append(getLogTag()).append(": ")
                    .append("Signals [${elapsedMs()} ms]: $signalsData"),
                "", 3, "CAS.AI"
            )
        }
        try {
            callback.onSignalsReady(signalsData)
        } catch (e: Throwable) {
            Log.e("CAS.AI", "${getLogTag()}: Signal success${LogUtils.formatError(": ", e)}")
        }
    }

    /**
     * Unit ids are resolved here only when unitId is empty and the adapter is not the
     * MainAdAdapter.
     */
    fun initAdapter() {
        val adapter = adapter
        if (adapter == null) {
            reportMissingLoadInfo()
            return
        }
        if (adapter === InvalidAdapter) {
            LogUtils.failRequest(0, null, this)
            return
        }
        if (unitId.isEmpty() && adapter !is MainAdAdapter) {
            val config = adapter.config
            val adType = config.adType
            // adTypes 2, 7, 13, 26, 31 and 33 need no key and use placementKey as the unit id.
            // Type 23 uses "unit", and every other type uses "id".
            val key: String? = when (adType) {
                2, 7, 13 ->
                    null

                23 ->
                    "unit"

                26, 31, 33 ->
                    null

                else ->
                    "id"
            }
            if (key == null) {
                unitId = placementKey
            } else {
                // Some adTypes try a network-specific key first. For example, adType 1 tries
                // "PlacementID", then "id", and an error message names the priority key when one
                // exists.
                var priorityKey: String? = null
                when (adType) {
                    0 -> priorityKey = "AdUnit"
                    1, 4 -> priorityKey = "PlacementID"
                    5 -> priorityKey = "zoneID"
                    10 -> priorityKey = "PlacementID"
                }
                val resolved = (priorityKey != null && resolveUnitId(config, priorityKey))
                        || resolveUnitId(config, key)
                if (!resolved) {
                    onError(
                        AdError2(
                            10,
                            "Required " + format.label() + " Unit Id not set for key '" +
                                    (priorityKey ?: key) + "'"
                        )
                    )
                    return
                }
            }
        }
        try {
            // A null initializer from attachCallback ends initialization with no error reported.
            val initializer = adapter.config.attachCallback(casId, this) ?: return
            adapter.config.config = config
            // Request values are handed to the initializer before initAdapter runs, so the adapter
            // sees them during initialization.
            values?.forEach {
                initializer.put(it.value, it.key)
            }
            initializer.initAdapter()
        } catch (error: Throwable) {
            onError(ErrorResult("Initialize adapter exception", error))
        }
    }

    /**
     * A live bidding callback takes precedence here: it gets the failure, and the load callback is
     * neither read nor cleared.
     */
    final override fun onError(error: AdError2) {
        val signalsCallback =
            (signalsCallbackRef.reference as WeakReference<*>?)?.get() as BiddingCallback?
        if (signalsCallback != null) {
            super.onError(error)
            signalsCallbackRef.reference = null
            try {
                (signalsCallback as BiddingSignalsCallback).onSignalsFailed(error)
            } catch (e: Throwable) {
                Log.e("CAS.AI", "${getLogTag()}: Signal failure${LogUtils.formatError(": ", e)}")
            }
            return
        }
        super.onError(error)
        val callback = callback
        if (callback == null) {
            Log.e("CAS.AI", "${getLogTag()}: Ad load failure after request completed")
            completeLoadQueue(null)
            return
        }
        val code = error.code
        // For error code 8 the load callback is kept, so a later onAdLoaded or onError for this
        // request can still reach it.
        if (code != 8) {
            callbackRef.reference = null
        }
        values?.let { extras ->
            extras.remove("cas_loss_url")?.toString()?.let { url ->
                // A loss URL that still waits for the auction macro is not sent here
                if (!url.contains("\${AUCTION_LOSS}", false)) {
                    if (SdkServices.debugMode) {
                        Log.v("CAS.AI", "${getLogTag()}: Loss notice on load content failed")
                    }
                    val request = Request.Builder()
                    request.url(url)
                    // The task's run() is called directly, so the loss request starts on the
                    // thread that reported the error.
                    HttpRequestTask(request, this, null).run()
                }
            }
        }
        try {
            val network = config
            // Only code 10 failures with a known config get the network name placed in front of
            // the description; network id 32 uses its config label instead.
            if (network == null || code != 10) {
                callback.onAdLoadFailed(this, error)
            } else {
                val id = network.id
                val name = if (id == 32) network.label else AdNetworkNames.getNetworkName(id)
                callback.onAdLoadFailed(
                    this, AdError2(code, "$name ${error.description}")
                )
            }
        } catch (e: Throwable) {
            Log.e("CAS.AI", "${getLogTag()}: Load failure${LogUtils.formatError(": ", e)}")
        }
    }

    /**
     * The tag is the callback's tag, or the format label when there is none, then " > ", then the
     * adapter's tag or "(Adapter not set)".
     */
    final override fun getLogTag(): String = (callback?.getLogTag() ?: format.label()
    ) + " > " + (adapter?.getLogTag() ?: "(Adapter not set)")

    /**
     * Only AdAgent results with an empty unitId inherit the request's unitId. A sourceId of 33 is
     * replaced by the config id, or by the adapter's adType when config is null.
     */
    fun applySourceInfo(ad: Ad2) {
        if (ad.unitId.isEmpty() && ad is AdAgent) {
            ad.unitId = unitId
        }
        if (ad.sourceId == 33) {
            val network = config
            if (network == null) {
                val adapter = adapter
                if (adapter != null) {
                    val config = adapter.config
                    ad.sourceId = config.adType
                }
            } else {
                val id = network.id
                ad.sourceId = id
                if (id == 32) {
                    ad.sourceName = network.label
                }
            }
        }
    }

    /**
     * Each format index has its own queue, and every ad-view format shares slot 0. The queue is
     * created on first use.
     */
    fun completeLoadQueue(error: AdError2?) {
        val settings = SdkServices.findMainAdapter(casId) ?: return
        val index = if (format.isAdView()) 0 else format.index()
        val load = settings.loadQueues[index] ?: LoadQueue(13).also {
            settings.loadQueues[index] = it
        }

        // With an error, the queue is swapped out and reset while the lock is held. Every drained
        // request then gets onError after the lock is released.
        if (error != null) {
            val list: ArrayDeque<*>
            synchronized(load.lock) {
                list = load.queue as ArrayDeque<*>
                load.queue = ArrayDeque<Any?>()
                load.callbacks = ArrayList<Any?>()
                load.current = null
            }
            list.forEach {
                (it as ContentRequest).onError(error)
            }
            return
        }

        synchronized(load.lock) {
            val queued = load.current as ContentRequest?
            if (queued != null && this !== queued && queued.callback != null) {
                if (SdkServices.debugMode) {
                    Log.v("CAS.AI", "${getLogTag()}: Load queue completed not active request")
                }
                callback?.let {
                    (load.callbacks as ArrayList<Any?>).remove(it)
                }
                return
            }
            if ((load.queue as ArrayDeque<*>).isEmpty()) {
                if (SdkServices.debugMode) {
                    Log.v("CAS.AI", "${getLogTag()}: Load queue done with empty")
                }
                load.current = null
                (load.callbacks as ArrayList<*>).clear()
                return
            }

            // Requests are popped until one has a live callback, and the others are dropped. If
            // the queue runs out first, nothing is posted and current ends null.
            load.current = null
            while ((load.queue as ArrayDeque<*>).isNotEmpty()) {
                if ((load.current as ContentRequest?)?.callback != null) {
                    break
                }
                load.current = (load.queue as ArrayDeque<*>).removeFirst() as ContentRequest?
            }

            val next = load.current as ContentRequest?
            if (next != null) {
                val nextCallback = next.callback
                if (nextCallback != null) {
                    if (SdkServices.debugMode) {
                        Log.v(
                            "CAS.AI",
                            "${next.getLogTag()}: Load queue continue, left ${(load.queue as ArrayDeque<*>).size}"
                        )
                    }
                    // The next request's load is posted rather than run inline, so it starts
                    // outside this synchronized block.
                    Scheduler.post(Runnable { loadContent(next, nextCallback) })
                    return
                }
            }
            if (SdkServices.debugMode) {
                Log.v("CAS.AI", "${getLogTag()}: Load queue done")
            }
            load.current = null
        }
    }

    abstract fun onRequestFinished(request: AdLoadController)

    /** The key of the values the request hands on to its ads: the library id. */
    val placementKey: String
        get() = casId
}
