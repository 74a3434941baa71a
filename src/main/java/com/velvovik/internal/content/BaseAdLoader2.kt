/*
 * Drives one ad request through loading: loadAd records format usage in preferences, picks a core
 * network or the main adapter through selectCore, and admits the request into a per-format
 * LoadQueue so only one request per queue loads at a time before handing off to loadContent.
 * Results come back through the AdLoader callbacks: onAdLoaded notifies a winning bid or arms a
 * fallback timer, while onAdLoadFailed clears state and either re-routes the request through a
 * dispatched task or reloads, completes the queue and reports to onCoreError. The @JvmField flags
 * hold the shared state: loading and paused gate new loads, loadTimer holds the pending timed
 * task, and reloadCount stretches reload delays. Subclasses supply onCoreLoaded and onCoreError
 * and may override the timeout, error reporting, loading and core selection.
 */
package com.velvovik.internal.content

import networks.AdNetworkNames
import android.content.Context
import android.util.Log
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.mediation.defaultTag
import com.velvovik.internal.mediation.loadContent
import com.velvovik.internal.mediation.mainInfo
import com.velvovik.internal.mediation.InvalidAdapter
import com.velvovik.internal.mediation.MainAdAdapter
import com.velvovik.internal.mediation.NetworkConfig
import com.velvovik.internal.services.AdapterRegistry
import com.velvovik.internal.services.ErrorReport
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.api.AdLoadCallback as AdLoader
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.AdResult
import com.velvovik.mediation.core.Ad2
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.BidAd
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.SchedulableTask
import com.velvovik.sdk.base.Scheduler
import errors.AdError2
import queue.LoadQueue
import ads.AdsInitializer
import remoteconfig.LogUtils
import java.lang.ref.WeakReference

/**
 * The loader is bound to one ContentRequest for its whole life; the constructor context is kept in
 * the context field only until a loadAd call that enters the selection path consumes it.
 */
abstract class BaseAdLoader2(context: Context?, @JvmField val adRequest: ContentRequest) : AdLoader {
        override fun getLogTag(): String {
            // The prefix follows the request's current format, which loadAd overwrites, so log
            // lines change with the format last loaded.
            return adRequest.format.displayName()
        }

        /**
         * The request argument is ignored; onAdLoadFailed later destroys this stored result unless
         * the error code is 8.
         */
        final override fun setCurrentAd(request: AdRequest2, ad: AdResult?) {
            currentAd = ad
        }

        override fun onAdLoaded(request: AdRequest2?, ad: Ad2) {
            // Any pending fallback or reload timer is cancelled first so it does not run alongside
            // this result.
            loadTimer?.cancel()
            if (ad is BidAd) {
                if (SdkServices.debugMode) {

                    // For sourceId 32 the ad's own sourceName is logged; any other id is looked up
                    // in AdNetworkNames, which may give an empty name.
                    val name = if (ad.sourceId == 32) ad.sourceName else AdNetworkNames.getNetworkNameOrEmpty(ad.sourceId)
                    Log.println(Log.VERBOSE, "CAS.AI", "$logTag > $name: Loaded bid, init load ad content")
                }
                (request as ContentRequest).onRequestFinished(adRequest)
                // The request is marked finished first, and this loader is set as its callback ref
                // before the bid is notified.
                ad.notifyWin(request.also { it.setCallbackRef(this) }, 0.0, 33)
            } else {
                // A non-bid result is not kept here: currentAd is cleared, the loader pauses and
                // the load queue is completed with no error while this loader waits for the
                // AdLoadedRunnable.
                currentAd = null
                // While paused is true, loadAd returns early and scheduleLoad and scheduleReload
                // do nothing; nothing in this class sets it back to false.
                paused = true
                loading = false
                reportError(null)
                val fallbackTime = getLoadTimeout()
                // Only a positive timeout is logged, but the runnable is scheduled with whatever
                // value getLoadTimeout returns.
                if (fallbackTime > 0) {
                    if (SdkServices.debugMode) {
                        Log.println(Log.DEBUG, "CAS.AI", "$logTag: Wait of loaded callback after $fallbackTime ms")
                    }
                }
                // The runnable holds the loader through a WeakReference, so the pending task alone
                // does not keep this loader reachable.
                loadTimer = Scheduler.schedule(fallbackTime, AdLoadedRunnable(WeakReference(this), ad))
            }
        }

        /**
         * Completes the request's load queue; a null error marks completion without a failure.
         */
        open fun reportError(error: AdError2?) {
            adRequest.completeLoadQueue(error)
        }

        final override fun onAdLoadFailed(request: AdRequest2, error: AdError2) {
            LogUtils.log(StringBuilder().append(logTag).append(": ").append("Failed: $error"), "", Log.WARN, "CAS.AI")
            loading = false
            val code = error.code
            // Error code 8 leaves currentAd in place; every other code destroys it if it is an Ad2
            // and clears it, logging but swallowing any failure from destroy.
            if (code != 8) {
                try {
                    (currentAd as? Ad2)?.destroy()
                } catch (e: Throwable) {
                    Log.println(Log.ERROR, "CAS.AI", "$logTag: " + "On Destroy ad" + LogUtils.formatError(": ", e))
                }
                currentAd = null
            }
            // The timer is cancelled and cleared on every failure, so scheduleReload below starts
            // from an empty slot.
            loadTimer?.cancel()
            loadTimer = null

            // Stays 0 unless a branch below picks report code 4, 8 or 16; a nonzero value with a
            // config on the request sends an ErrorReport and skips reload and delivery.
            var targetLoadError = 0
            when (code) {
                // Codes 1 and 7 restart the reload back-off, so the next scheduleReload waits a
                // single delay step again.
                1, 7 -> reloadCount = 0
                2, 6 -> {
                    // With a config on the failed request, codes 2 and 6 clear this request's
                    // config, adapter and payload and hand the failure to an Ahx_2 task, returning
                    // before reload, queue completion or delivery; without a config they fall
                    // through to those steps.
                    val failConfig = (request as? ContentRequest)?.config
                    if (failConfig != null) {
                        val params = adRequest
                        params.config = null
                        params.adapter = null
                        params.payload = null
                        Scheduler.dispatchAsync(
                            com.applovin.impl.Ahx_2(
                                params.casId,
                                params.format,
                                failConfig,
                                error,
                                this,
                                2
                            )
                        )
                        return
                    }
                }
                // Codes 8 and 9 pick no report code and go straight to reload and delivery.
                8, 9 -> {}
                10 -> {
                    // Only a request whose creativeId is "Core" gets report code 4; code 10 on any
                    // other request falls through to reload and delivery.
                    if ((request as BaseAdContent2).creativeId == "Core") {
                        targetLoadError = 4
                        // A core unit set up wrong for the format is not selected again:
                        // selectCore goes on to the next core, else to the main adapter.
                        request.config?.let { SdkServices.findMainAdapter(adRequest.casId)?.disableConfig(adRequest.format, it) }
                    }
                }
                else -> {
                    // Other codes give 8 when the request has a payload, else 16 when the error is
                    // an ErrorResult; anything else reports nothing extra.
                    if ((request as ContentRequest).payload != null) {
                        targetLoadError = 8
                    } else if (error is ErrorResult) {
                        targetLoadError = 16
                    }
                }
            }

            // Example: code 10 on a Core request with config c gives 4, an ErrorReport carrying
            // c.id, then the cleared request and the same YJN_2 task that requestLoad dispatches.
            if (targetLoadError != 0) {
                val failConfig = (request as? ContentRequest)?.config
                if (failConfig != null) {
                    val params = adRequest
                    val adapter = failConfig
                    val response = error
                    val brokenIndex = adapter.id
                    val errorCode = targetLoadError
                    val unitId = (request as ContentRequest).casId
                    val format = params.format
                    Scheduler.dispatchAsync(ErrorReport(errorCode, unitId, response, brokenIndex, format, adapter))
                    // Once cleared, a later loadAd finds config null and runs selectCore again.
                    params.config = null
                    params.adapter = null
                    params.payload = null
                    Scheduler.dispatchAsync(com.applovin.impl.sdk.YJN_2(this, 22))
                    return
                }
            }
            // Reload is scheduled before the queue is completed and the error delivered;
            // autoReload is only true for banner formats.
            if (autoReload) scheduleReload()
            reportError(error)
            deliverError(error)
        }

        abstract fun onCoreLoaded(ad: Ad2)

        abstract fun onCoreError(error: AdError2)

        /**
         * Failures thrown from the subclass's onCoreError are caught and logged so they do not
         * escape the scheduled Runnable.
         */
        fun deliverError(error: AdError2) {
            Scheduler.dispatch(Runnable {
                try {
                    onCoreError(error)
                } catch (e: Throwable) {
                    Log.println(Log.ERROR, "CAS.AI", logTag + ": On Ad Failed" + LogUtils.formatError(": ", e))
                }
            })
        }

        /**
         * Subclasses may override this; requestLoad treats values over 60000 ms as a wait before
         * loading.
         */
        open fun getLoadTimeout(): Int = SdkServices.defaultLoadTimeout()

        open fun requestLoad(context: Context?) {
            val loadTimeout = getLoadTimeout()
            // Example: a timeout of 180000 schedules a load after 120000 ms with autoReload, or
            // otherwise logs 2 minutes and delivers error 11; 90000 would log 0 minutes through
            // integer division.
            if (loadTimeout > 60000) {
                if (autoReload) {
                    scheduleLoad(loadTimeout - 60000)
                } else {
                    if (SdkServices.debugMode) {
                        Log.println(Log.DEBUG, "CAS.AI", "$logTag: Load ad will be available in ${(loadTimeout - 60000) / 60000} minutes")
                    }
                    deliverError(AdError2(11, null))
                }
            } else {
                if (SdkServices.debugMode) {
                    Log.println(Log.DEBUG, "CAS.AI", "$logTag: Load ad instance")
                }
                Scheduler.dispatchAsync(com.applovin.impl.sdk.YJN_2(this, 22))
            }
        }

        open fun loadAd(format: AdFormat) {
            // Re-entry is refused while a load runs or the loader is paused; the call returns
            // without any callback.
            if (loading || paused) {
                if (SdkServices.debugMode) {
                    Log.println(Log.DEBUG, "CAS.AI", "$logTag: Loading Ad in progress, please wait for the load response.")
                }
                return
            }
            // An empty CAS ID fails with code 10 through onAdLoadFailed before loading is set.
            if ((adRequest.casId.isEmpty())) {
                onAdLoadFailed(adRequest, AdError2(10,
                    "The CAS ID cannot be empty. You can use `BuildConfig.APPLICATION_ID` to set CAS ID for your application or `CAS.TEST_ID` to test integration."))
                return
            }
            loadTimer?.cancel()
            loadTimer = null
            // Set before the main adapter lookup; each early failure below goes through
            // onAdLoadFailed, which sets it back to false.
            loading = true
            adRequest.format = format
            val mainAdapter = SdkServices.getMainAdapter(context, adRequest.casId)
            if (mainAdapter == null) {
                onAdLoadFailed(adRequest, AdError2(0, "Application context not found"))
                return
            }

            // Selection runs when the main adapter was uninitialized at the last selection or no
            // config is set, as on the first load or after a failure cleared it.
            if (notInitialized || adRequest.config == null) {
                val ctx = context
                if (ctx != null) {
                    // The context is consumed here, so usage is recorded at most once per loader;
                    // later selections go straight to selectCore.
                    context = null
                    if (adRequest is BannerAd2 && format.isBanner()) {
                        val preferences = SdkServices.getPreferences()
                        val bannerRequest = adRequest as BannerContent
                        val size = bannerRequest.adSize
                        val sizeType = bannerRequest.sizeType
                        // Bit flags of the banner size kinds in use
                        val sizeFlags = (when (sizeType) {
                            0 -> 1
                            1 -> 2
                            2 -> 4
                            else -> 0
                        }) or (if (size.isAdaptive()) 8 else if (size.isInline()) (if (sizeType == 3) 48 else 32) else 0)
                        try {
                            val suffix = SdkServices.prefSuffix(adRequest.casId)
                            val usedSizes = preferences.getInt("using_banner_size" + suffix, 0)
                            val usedFormats = preferences.getInt("using_ad_formats" + suffix, 0)
                            // Written only when a needed bit is missing: stored sizes 2 with flags
                            // 10 give 2 and 10 = 2, not 10, so 10 is stored; banners also need
                            // format bit 1.
                            if ((usedSizes and sizeFlags) != sizeFlags || (usedFormats and 1) != 1) {
                                val newSizes = usedSizes or sizeFlags
                                val editor = preferences.edit()
                                    .putInt("using_banner_size" + suffix, newSizes)
                                    .putInt("using_ad_formats" + suffix, usedFormats or 1)
                                // Any growth in recorded usage removes the adsremotelasttime entry
                                // for this suffix in the same edit, before the COX call.
                                editor.remove("adsremotelasttime" + suffix)
                                androidx.room.nJR_2.COX(editor, preferences, suffix)
                                editor.apply()
                                if (SdkServices.debugMode) {
                                    Log.println(Log.VERBOSE, "CAS.AI", "Service: Update banner usage $newSizes")
                                }
                            }
                        } catch (e: Throwable) {
                            // A failure here is only logged; loading continues with selectCore.
                            LogUtils.logError(": ", e, Log.ERROR, "Service: Save banner size usage")
                        }
                    } else {
                        val preferences = SdkServices.getPreferences()
                        val formatFlag = format.usageFlag()
                        try {
                            val suffix = SdkServices.prefSuffix(adRequest.casId)
                            val usedFormats = preferences.getInt("using_ad_formats" + suffix, 0)
                            // Other formats follow the same rule with their usageFlag bit, written
                            // only when it is new.
                            if ((usedFormats and formatFlag) != formatFlag) {
                                val newFormats = formatFlag or usedFormats
                                val editor = preferences.edit()
                                    .putInt("using_ad_formats" + suffix, newFormats)
                                editor.remove("adsremotelasttime" + suffix)
                                androidx.room.nJR_2.COX(editor, preferences, suffix)
                                editor.apply()
                                if (SdkServices.debugMode) {
                                    Log.println(Log.VERBOSE, "CAS.AI", "Service: Update format usage $newFormats")
                                }
                            }
                        } catch (e: Throwable) {
                            LogUtils.logError(": ", e, Log.ERROR, "Service: Save used formats")
                        }
                    }
                }
                selectCore(mainAdapter)
            }

            val native = format == AdFormat.NATIVE
            // All banner formats share queue slot 0 of the main adapter, so banner loaders for the
            // same CAS ID wait on each other; other formats use their own index.
            val index = if (format.isBanner()) {
                0
            } else {
                format.index()
            }
            // The queue for a slot is created on first use and kept on the main adapter.
            val idleHolder = mainAdapter.loadQueues[index] ?: LoadQueue(13).also {
                mainAdapter.loadQueues[index] = it
            }
            adRequest.setCallbackRef(this)
            // Only one request per format loads at a time, others wait in the queue
            val readyLoad = synchronized(idleHolder.lock) {
                val current = idleHolder.current as ContentRequest?
                if (current == null || current === adRequest) {
                    idleHolder.current = adRequest
                    if (native) {
                        idleHolder.callbacks.add(this)
                    }
                    true
                } else {
                    val queue = idleHolder.queue as ArrayDeque<ContentRequest>
                    if (!queue.contains(adRequest)) {
                        queue.addLast(adRequest)
                        if (native) {
                            idleHolder.callbacks.add(this)
                        }
                    }
                    false
                }
            }
            // A queued request returns with loading still true, so further loadAd calls on this
            // loader are refused until a callback clears it.
            if (!readyLoad) {
                if (SdkServices.debugMode) {
                    Log.println(Log.DEBUG, "CAS.AI", "$logTag: Another ad is already in the process of loading. The next loading will continue after the current one is completed.")
                }
                return
            }
            loadContent(adRequest, this)
        }

        /**
         * Clears the request's target, then loops until it settles on a usable core config or
         * falls back to mainInfo and the main adapter.
         */
        open fun selectCore(mainAdapter: MainAdAdapter) {
            var badConfig: NetworkConfig? = null
            adRequest.run {
                config = null
                adapter = null
                unitId = ""
            }

            // Also read by loadAd: while true, every later load runs selection again.
            notInitialized = !mainAdapter.isInitialized()
            while (true) {
                val format = adRequest.format
                val config = synchronized(mainAdapter.lock) {
                    // The candidate list for a format is built once under mainAdapter.lock and
                    // cached; later calls take its first entry, null once the list is empty.
                    val cached = mainAdapter.coreConfigs[format.index()]
                    if (cached != null) {
                        cached.firstOrNull()
                    } else {
                        val candidates = ArrayList<NetworkConfig>()
                        mainAdapter.coreConfigs[format.index()] = candidates
                        val weights = mainAdapter.remoteData.ecpmTable[format.index()]
                        if (weights != null && weights.isNotEmpty()) {
                            // Example: weights [0.5, 0, 1.2] with providers 0 and 2 labelled Core
                            // give [p0, p2], so p0 is tried first; weights past the end of
                            // providers are skipped by getOrNull.
                            weights.forEachIndexed { i, weight ->
                                if (weight > 0.0f) {
                                    val network = mainAdapter.remoteData.providers.getOrNull(i)
                                    if (network != null && network.label == "Core") {
                                        candidates.add(network)
                                    }
                                }
                            }
                            candidates.firstOrNull()
                        } else {
                            null
                        }
                    }
                }
                if (config == null) {
                    // badConfig is set only when a core adapter failed to load, so this error
                    // appears only after at least one core was rejected.
                    if (badConfig != null) {
                        Log.println(Log.ERROR, "CAS.AI", "$logTag: ${BaseAdContent2.requiredAdapterMessage(badConfig)}")
                    }
                    adRequest.config = mainInfo
                    adRequest.adapter = mainAdapter
                    return
                } else {
                    val coreAdapter = AdapterRegistry.loadAdapterDefault(SdkServices.adapters,
                            config.id, config.network, 4)
                    if (coreAdapter != InvalidAdapter) {
                        // defaultTag takes the CAS ID whenever a valid core adapter is found, even
                        // if the main adapter is then chosen below.
                        defaultTag = adRequest.casId

                        // A valid core is still bypassed for the main adapter while the main
                        // adapter is uninitialized, except for APP_OPEN requests.
                        if (notInitialized && adRequest.format != AdFormat.APP_OPEN) {
                            if (SdkServices.debugMode) {
                                Log.println(Log.DEBUG, "CAS.AI", "$logTag: Ads has not been initialized yet")
                            }
                            adRequest.config = mainInfo
                            adRequest.adapter = mainAdapter
                            return
                        }
                        adRequest.config = config
                        adRequest.adapter = coreAdapter
                        if (SdkServices.debugMode) {
                            Log.println(Log.DEBUG, "CAS.AI", "$logTag: Select core ${config.network} loader")
                        }
                        return
                    } else {
                        Log.println(Log.WARN, "CAS.AI",
                            "$logTag: ${BaseAdContent2.requiredAdapterMessage(config)}")
                        // The loop ends only on a null pick or a valid adapter, so this config has
                        // to leave the cached list here or it would be chosen again.
                        mainAdapter.disableConfig(adRequest.format, config)
                        badConfig = config
                    }
                }
            }
        }

        fun scheduleLoad(delay: Int) {
            // A paused loader schedules nothing and keeps any timer already pending.
            if (paused) return
            if (SdkServices.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "$logTag: Wait of automatic load ad after $delay ms")
            }
            loadTimer?.cancel()
            // Cancelling first means a new delay replaces any earlier timed load task.
            loadTimer = Scheduler.scheduleDelayed(delay, RetryProgressRunnable(0, WeakReference(this)))
        }

        fun scheduleReload() {
            // Stops once reloadCount passes 50, so at most 51 reloads run before codes 1 or 7
            // reset it.
            if (reloadCount > 50 || paused) return
            reloadCount++
            val delaySec = SdkServices.getCoreAdapter(adRequest.casId)?.run {
                config.getInt(6, "reload_delay_sec")
            } ?: 6
            // Example: reload_delay_sec 6 on the third reload gives 1000 * 6 * 3 = 18000 ms;
            // without a core adapter the delay is 6 seconds.
            scheduleLoad(1000 * delaySec * reloadCount)
        }

        @JvmField var context: Context? = context
        /**
         * Result set through setCurrentAd; onAdLoaded and onAdLoadFailed clear it.
         */
        @JvmField var currentAd: AdResult? = null
        /**
         * Fixed at construction from the format: only banner formats reload automatically, and not
         * when loadingMode is 5.
         */
        @JvmField var autoReload = adRequest.format.isBanner() && AdsInitializer.loadingMode != 5
        /**
         * Multiplies the reload delay; reset only by error codes 1 and 7.
         */
        @JvmField var reloadCount = 0
        @JvmField var paused = false
        /**
         * Cleared only by onAdLoadFailed and loadAd; onAdLoaded cancels it but then may store a
         * new one.
         */
        @JvmField var loadTimer: SchedulableTask? = null
        /**
         * True from loadAd until a failure or a non-bid load result clears it.
         */
        @JvmField var loading = false
        @JvmField var notInitialized = false
    }
