package com.velvovik.internal.mediation

import ads.AdScreenHolder
import ads.AdsInitializer
import android.util.Log
import callbacks.InitListener
import com.velvovik.internal.bidding.BaseBiddingUnit
import com.velvovik.internal.bidding.BidRequest
import com.velvovik.internal.bidding.BiddingController
import com.velvovik.internal.bidding.BiddingUnit
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.services.AdEvents
import com.velvovik.internal.services.AdapterRegistry
import com.velvovik.internal.services.HttpRequestTask
import com.velvovik.internal.services.ReturnAdManager
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.AdCallback
import com.velvovik.mediation.core.AdLifecycle
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.AdResult
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.mediation.core.NativeAdRequest
import com.velvovik.mediation.core.RewardedCapable
import com.velvovik.mediation.core.RtbAdapter
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.Scheduler
import errors.AdError2
import kotlinx.serialization.descriptors.toHashMap
import org.json.JSONObject
import queue.LoadQueue
import remoteconfig.CasConfigService
import kotlin.reflect.KClass

/**
 * The adapter of one library id: it fetches the remote configuration and runs, per format, the
 * waterfall of network units the configuration lists.
 */
class MainAdAdapter(@JvmField val casId: String) : MediationAdapter() {

    @JvmField @Volatile var remoteData = RemoteConfig(JSONObject())
    @JvmField val settings = Settings()
    @JvmField val casIdService = AdEvents()
    @JvmField val loadQueues = arrayOfNulls<LoadQueue>(7)
    @JvmField val coreConfigs = arrayOfNulls<ArrayList<NetworkConfig>>(7)
    @JvmField val lock = Any()
    /** The waterfall of each format, by format index. */
    @JvmField val adapters = arrayOfNulls<WaterfallController>(7)
    @JvmField var screenAds: AdScreenHolder? = null
    @JvmField var initListener: InitListener? = null
    /** Shows app open ads on the return to the app, once the configuration lists app open units. */
    @JvmField var returnAds: ReturnAdManager? = null

    @Volatile
    private var initialized = false

    /** The configuration saved from the server's last answer, read as the request starts. */
    private var savedConfig: RemoteConfig? = null

    init {
        config.casId = casId
        config.adapterName = "Service"
        config.attachAdapter(33, this)
    }

    override fun getNetworkClass(): KClass<*> = MainAdAdapter::class

    override fun getAdapterVersion(): String = "4.0.1-rc5"

    override fun getSDKVersion(): String = "4.0.1-rc5"

    override fun isInitialized(): Boolean = initialized

    /** Asks the remote-config server for this id's configuration; the answer comes to [applyConfig]. */
    override fun initAds(request: InitRequest) {
        val application = SdkServices.contextService.requireApplication()
        // The device data (user agent, app version...) goes with the request; read here, off the
        // app's start.
        if (SdkServices.deviceInfo.userAgent == null) SdkServices.deviceInfo.read(application)
        // Until the server answers, the configuration of its last answer is in force; the
        // request reads from it whether to send the kept integration issues.
        savedConfig = CasConfigService.readSavedConfig(this)
        savedConfig?.let { remoteData = it }
        val service = CasConfigService(application, this)
        service.sendConfigRequest(application)
        (service.client as HttpRequestTask).run()
    }

    /**
     * Applies the server's answer: a new configuration, or with none the one saved from the
     * last answer (read by [initAds], which the answer comes back within). error is null when
     * the server answered.
     */
    fun applyConfig(remote: RemoteConfig?, error: String?) {
        val config = remote ?: savedConfig
        if (config == null) {
            Log.println(Log.ERROR, "CAS.AI", "${getLogTag()}: Initialization failed: $error")
            initListener?.onInitialized(error ?: "Configuration not found")
            this.config.onError(AdError2(if (error == "Not registered ID") 10 else 0, error))
            return
        }
        remoteData = config
        settings.apply(config)
        SdkServices.consentData.regulation = config.privacy
        config.rawJson?.toHashMap()?.forEach { (key, value) -> this.config.put(value, key) }
        synchronized(lock) {
            coreConfigs.fill(null)
            for (format in AdFormat.values()) {
                adapters[format.index()] = buildWaterfall(format, config)
            }
        }
        initialized = true
        if (config.consentPlatform > 0) {
            val consent = SdkServices.consentFlowManager
            consent.platformType = config.consentPlatform
            Scheduler.schedule(Runnable { consent.schedule(AdsInitializer.consentFlow, false, true) })
        }
        if (config.ecpmTable[AdFormat.APP_OPEN.index()] != null && returnAds == null) {
            val manager = ReturnAdManager(casId).also { returnAds = it }
            Scheduler.schedule(Runnable { manager.enable(SdkServices.contextService.requireApplication()) })
        }
        AdsInitializer.settings.onAdapterReady(this)
        initListener?.onInitialized(null)
        this.config.onInitSuccess()
    }

    /**
     * One unit per provider with a positive eCPM for the format, highest price first, and a
     * bidding unit per provider whose adapter bids for the format; the start priority is the
     * highest level among them.
     */
    private fun buildWaterfall(format: AdFormat, config: RemoteConfig): WaterfallController? {
        val prices = config.ecpmTable[format.index()]
        val units = ArrayList<AdLoadController>()
        val bidders = ArrayList<BaseBiddingUnit>()
        config.providers.forEachIndexed { index, network ->
            val price = prices?.getOrNull(index) ?: 0f
            val adapter = AdapterRegistry.loadAdapterDefault(SdkServices.adapters, network.id, network.network, 4)
            val request = createContent(format, casId)
            request.config = network
            val bids = adapter.supportBidding() and format.flag() != 0
            // Another network that bids does so through its bid server, for the unit its settings
            // name for bidding ("<format>_rtb").
            val source = if (bids && adapter !is RtbAdapter) BidRequest.createBiddingSource(request, network, adapter, config) else null
            if (adapter is RtbAdapter && bids) {
                bidders.add(BiddingUnit(network, request).also {
                    it.request.config = network
                    it.request.adapter = adapter
                })
            } else if (source != null) {
                request.adapter = adapter
                bidders.add(source)
            } else if (price > 0f) {
                request.costPerMille = price.toDouble()
                request.adapter = adapter
                units.add(AdLoadController(network, request))
            }
        }
        if (units.isEmpty() && bidders.isEmpty()) return null
        units.sortByDescending { it.costPerMille }
        val priority = (units + bidders).maxOf { it.requestInfo.level }
        val slots = ArrayList<AdWaterfallSlot>()
        if (bidders.isNotEmpty()) slots.add(BiddingController(bidders.toTypedArray(), priority))
        if (units.isNotEmpty()) slots.add(Waterfall(units.toTypedArray(), true))
        return WaterfallController(format, slots.toTypedArray(), priority)
    }

    fun disableConfig(format: AdFormat, config: NetworkConfig) {
        synchronized(lock) {
            coreConfigs[format.index()]?.remove(config)
        }
    }

    private fun waterfall(request: AdRequest2): AdResult? {
        val content = request as ContentRequest
        val waterfall = adapters[content.format.index()]
        if (waterfall == null) content.onError(AdError2.NO_FILL)
        return waterfall
    }

    override fun loadAd(request: BannerAd2): AdResult? = waterfall(request)

    override fun loadAd(request: AdLifecycle): AdResult? = waterfall(request)

    override fun loadAd(request: AdCallback): AdResult? = waterfall(request)

    override fun loadAd(request: RewardedCapable): AdResult? = waterfall(request)

    override fun loadAd(request: NativeAdRequest): AdResult? = waterfall(request)

    override fun getLogTag(): String = "Service"

    /** Revenue settings of the remote configuration. */
    class Settings {
        /** Bit 0x200: revenue is reported after the commission (priceMultiplier). */
        @JvmField var flags = 0
        @JvmField var priceMultiplier = 1.0f

        fun apply(config: RemoteConfig) {
            flags = config.rawJson?.optInt("flags", 0) ?: 0
            priceMultiplier = if (config.revenueCommission in 0..99) (100 - config.revenueCommission) / 100f else 1f
        }
    }
}
