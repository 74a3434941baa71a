/*
 * Drives one-time initialization of a mediation adapter that is held only through a weak
 * reference, and queues callers until the outcome is known. attachCallback queues a callback and
 * returns the initializer only when the caller should start the work. initAdapter then resolves
 * settings and the app id, validates a configurable adapter and picks the thread on which
 * startInit calls initAds. The adapter reports back through onInitSuccess or onError, and both
 * drain the queued callbacks. adapterRef is 10 while initialization runs, 2 after success and 1 at
 * first and after failure, and TaskRunner schedules a 5-second timeout and delayed retries.
 */
package com.velvovik.internal.content

import networks.AdNetworkNames
import android.content.ActivityNotFoundException
import android.util.Log
import com.velvovik.internal.mediation.MainAdAdapter
import com.velvovik.internal.mediation.NetworkConfig
import com.velvovik.internal.mediation.RemoteConfig
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.ConfigurableAdapter
import com.velvovik.mediation.NetworkInfo
import com.velvovik.mediation.api.AdapterInitCallback
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.sdk.base.Scheduler as TaskRunner
import errors.AdError2 as AdError
import kotlinx.serialization.descriptors.toHashMap
import refs.ReferenceHolder
import java.lang.ref.WeakReference
import java.util.ArrayList

class AdapterInitializer : BaseAdContent2(""), InitRequest, Iterable<NetworkInfo> {

    /**
     * Read across threads, so it is volatile; getLogTag also appends an initialization marker
     * while the value is 10.
     */
    @Volatile
    var adapterRef = 1
    /**
     * Each drain sets this list to null before notifying its callbacks, so a callback is answered
     * at most once per drain.
     */
    var pendingCallbacks: ArrayList<AdapterInitCallback>? = null
    var lastError: AdError? = null

    var appId: String = ""
    var enabled = true
    var adapterName: String? = null

    val adapterHolder = ReferenceHolder(null, 20)

    var adType = 33

    /**
     * The adapter is held weakly, so this object never keeps it alive; networkId becomes adType,
     * which selects remote options, the app id key and the timing defaults.
     */
    fun attachAdapter(networkId: Int, adapter: MediationAdapter) {
        adapterHolder.reference = WeakReference(adapter)
        adType = networkId
    }

    fun isDebugLogging() = SdkServices.debugMode

    fun initAdapter() {
        // A lost adapter fails every queued callback with code 0 before the method returns.
        if (getAdapter() == null) {
            val error = AdError(0, "Adapter instance is lost")
            pendingCallbacks?.also {
                pendingCallbacks = null
                for (callback in it) {
                    callback.onError(error)
                }
            }
        }

        val mediationAdapter = getAdapter() ?: return

        // Immediately set state for protect from multiple init call.
        adapterRef = 10
        lastError = null

        // Only adapters that are not the main adapter pull options and the app id from the main
        // adapter's remote config, which is found by casId.
        if (mediationAdapter !is MainAdAdapter) {
            val mainAdapter = SdkServices.findMainAdapter(casId)
            setupSettings(mainAdapter?.remoteData, config)
        }

        if (mediationAdapter is ConfigurableAdapter) {
            for (setting in this) {
                try {
                    // The first setting becomes config when none is set, so later get lookups can
                    // fall back to it.
                    if (config == null) {
                        config = setting as NetworkConfig
                    }
                    mediationAdapter.prepareSettings(setting)
                } catch (e: Throwable) {
                    Log.println(
                        Log.WARN, TAG,
                        "${mediationAdapter.getLogTag()}: Prepare settings failed: $e"
                    )
                }
            }

            // A failed setting is only logged. A verify message, including one built from a thrown
            // exception, aborts with code 10, and onError schedules no retry for that code.
            val verifyError = try {
                mediationAdapter.getVerifyError()
            } catch (e: Throwable) {
                e.toString()
            }
            if (!verifyError.isNullOrEmpty()) {
                onError(AdError(10, verifyError))
                return
            }
        }

        // getInt receives 1 for adType 4 or 15 (0 otherwise) with in_ui_init; a result of 1 runs
        // startInit on the main thread and any other value runs it in the background, and the call
        // is posted only when the current thread differs.
        if (TaskRunner.isMainThread()) {
            val mainThreadState = if (adType == 4 || adType == 15) 1 else 0
            if (getInt(mainThreadState, "in_ui_init") == 1) {
                startInit()
            } else {
                TaskRunner.runInBackground(Runnable { startInit() })
            }
        } else {
            val mainThreadMode = if (adType == 4 || adType == 15) 1 else 0
            if (getInt(mainThreadMode, "in_ui_init") == 1) {
                TaskRunner.runOnMainThread(Runnable { startInit() })
            } else {
                startInit()
            }
        }
    }

    /**
     * Options come from remoteDate.configs at index adType, and that slot is then nulled, so a
     * second call finds nothing and keeps the earlier values. Example: adType 5 reads configs[5]
     * and, when appId is empty, uses applovinAppId.
     */
    fun setupSettings(remoteDate: RemoteConfig?, adapter: NetworkConfig?) {
        if (remoteDate != null) {
            val loadOptions = remoteDate.configs
            if (adType < loadOptions.size) {
                val options = loadOptions[adType]
                if (options != null) {
                    values = options.toHashMap()
                    loadOptions[adType] = null
                }
            }
        }
        // An explicit adapter config wins; otherwise the first item from MediationUnitIterator is
        // used.
        if (config == null) {
            config = adapter ?: MediationUnitIterator(remoteDate, adType, null).nextItem
        }
        if (appId.isEmpty()) {
            val networkAppId = when (adType) {
                0 -> remoteDate?.admobAppId
                1 -> getString("ApplicationID")
                4 -> getString("GameID")
                5 -> remoteDate?.applovinAppId
                10 -> getString("AccountID")
                else -> null
            }
            // Falls back to the appid key and then to an empty string, which getAppIdOrFail treats
            // as missing.
            appId = networkAppId ?: getString("appid") ?: ""
        }
    }

    /**
     * The lost-adapter check is repeated because this method also runs later from posted
     * Runnables.
     */
    fun startInit() {
        if (getAdapter() == null) {
            val error = AdError(0, "Adapter instance is lost")
            pendingCallbacks?.also {
                pendingCallbacks = null
                for (callback in it) {
                    callback.onError(error)
                }
            }
        }

        val mediationAdapter = getAdapter() ?: return
        adapterRef = 10
        startTime = System.currentTimeMillis()

        if (SdkServices.debugMode) {
            val threadName = if (TaskRunner.isMainThread()) "UI" else "BG"
            Log.d(
                TAG,
                "${getLogTag()}: Begin [${mediationAdapter.adapterVersion}; $threadName; $appId]"
            )
        }

        try {
            mediationAdapter.initAds(this)
            // If initAds has not reported back yet, any earlier timeout is cancelled and this task
            // is posted for 5 seconds, after which run reports AdError.TIMEOUT. Main adapters get
            // no timeout.
            if (adapterRef == 10 && mediationAdapter !is MainAdAdapter) {
                cancel()
                TaskRunner.postDelayed(5000, this)
            }
        } catch (e: ActivityNotFoundException) {
            if (SdkServices.debugMode) {
                Log.d(TAG, "${getLogTag()}: Delayed to wait Activity")
            }
            val runnable = Runnable { startInit() }
            if (!SdkServices.isActivityAvailable(runnable)) {
                TaskRunner.postDelayed(1000, runnable)
            }
        } catch (e: Throwable) {
            // A missing class means the network SDK is not bundled and is reported as code 10;
            // other exceptions are wrapped in ErrorResult, and both are logged as warnings.
            onError(
                if (e !is NoClassDefFoundError && e !is ClassNotFoundException) {
                    ErrorResult("Initialize exception", e)
                } else {
                    AdError(10, "SDK Not Found")
                }
            )
        }
    }

    /**
     * Returns this only when the adapter is not initialized, no error is stored and the state is
     * not 10. In every other case the callback is answered at once or queued, and null is
     * returned.
     */
    fun attachCallback(casId: String, callback: AdapterInitCallback?): AdapterInitializer? {
        val mediationAdapter = getAdapter()
        if (mediationAdapter == null) {
            if (callback != null) {
                callback.onError(AdError(0, "Weak adapter lost"))
            }
            return null
        }

        if (mediationAdapter.isInitialized) {
            callback?.collectSignals()
            return null
        }

        lastError?.let {
            callback?.onError(it)
            return null
        }

        if (callback != null) {
            pendingCallbacks?.add(callback) ?: run {
                pendingCallbacks = arrayListOf(callback)
            }
        }

        if (adapterRef == 10) {
            return null
        }

        this.casId = casId
        return this
    }

    /**
     * The timeout is cleared first. An adapter that reports success but is not initialized is sent
     * to onError.
     */
    fun onInitSuccess() {
        val mediationAdapter = getAdapter() ?: return

        if (SdkServices.debugMode) {
            Log.d(TAG, getLogTag() + ": Successes [${elapsedMs()} ms]")
        }
        cancel()
        adapterRef = 2
        lastError = null

        if (mediationAdapter.isInitialized) {
            val callbacks = pendingCallbacks ?: return
            pendingCallbacks = null
            // Callbacks are moved to a local list, so new arrivals go into a fresh list. getInt
            // receives 500 for adType 5 (0 otherwise) with after_init_ms, and a positive result
            // delays collectSignals by that many milliseconds.
            val delayMs = getInt(if (adType == 5) 500 else 0, "after_init_ms")
            if (delayMs > 0) {
                TaskRunner.postDelayed(delayMs, Runnable {
                    for (callback in callbacks) {
                        callback.collectSignals()
                    }
                })
            } else {
                for (callback in callbacks) {
                    callback.collectSignals()
                }
            }
        } else {
            onError(AdError.NOT_INITIALIZED)
        }
    }

    /**
     * super logs the error and cancels the timeout even when the adapter is gone; state and
     * callbacks change only while the adapter is still reachable.
     */
    override fun onError(error: AdError) {
        super.onError(error)
        val mediationAdapter = getAdapter() ?: return
        adapterRef = 1
        lastError = error

        pendingCallbacks?.also {
            pendingCallbacks = null
            for (callback in it) {
                callback.onError(error)
            }
        }

        // Code 0 retries initAdapter after 60 seconds and code 9 after 10 seconds. Code 8 lets a
        // configurable adapter react to a timeout, and other codes schedule nothing.
        when (error.code) {
            0 -> {
                TaskRunner.postDelayed(60000, Runnable { initAdapter() })
            }

            9 -> {
                TaskRunner.postDelayed(10000, Runnable { initAdapter() })
            }

            8 -> {
                if (mediationAdapter is ConfigurableAdapter) {
                    try {
                        mediationAdapter.onInitializeTimeout()
                    } catch (e: Throwable) {
                        Log.e(TAG, getLogTag() + ": Timeout error: $e")
                    }
                }
            }
        }
    }

    fun getAdapter(): MediationAdapter? {
        val reference = adapterHolder.reference as WeakReference<*>?
        return reference?.get() as MediationAdapter?
    }

    /**
     * Reports code 10 and returns null when no app id was resolved.
     */
    fun getAppIdOrFail(): String? {
        return if (appId.isEmpty()) {
            onError(AdError(10, "App ID not configured"))
            null
        } else appId
    }

    /**
     * Each call builds a new iterator over the main adapter's remote data for adType, passing the
     * current config label.
     */
    override fun iterator(): Iterator<NetworkInfo> {
        val main = SdkServices.findMainAdapter(casId)
        return MediationUnitIterator(
            main?.remoteData,
            adType,
            config?.label
        )
    }

    /**
     * Keys are lowercased for values but passed to config unchanged; values take precedence here,
     * which is the reverse of the order in BaseAdContent2.get.
     */
    override fun get(key: String): Any? {
        return values?.get(key.lowercase()) ?: config?.get(key)
    }

    override fun getLogTag(): String {
        return (adapterName ?: (AdNetworkNames.getNetworkName(adType) + "Adapter")) +
            (if (adapterRef == 10) " > Initialization" else "")
    }

    private companion object {
        const val TAG = "CAS.AI"
    }
}
