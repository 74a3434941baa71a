package com.velvovik.internal.services

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.preference.PreferenceManager
import android.util.Log
import app.shim.EventNode
import com.velvovik.internal.consent.ConsentFlowManager
import com.velvovik.internal.mediation.MainAdAdapter
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.core.MediationAdapter
import queue.LoadQueue
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * The ad library's shared services: settings, device and consent data, the adapters, and one
 * main adapter per library id.
 */
object SdkServices {

    @JvmField
    @Volatile
    var debugMode = false

    /** Extra log switches; bit 0x10 dumps bid responses. */
    @JvmField
    var logFlags = 0

    /** Test mode: bid requests are marked as test and zero prices are accepted. */
    @JvmField
    var testMode = false

    @JvmField
    val formatForPrice = DecimalFormat("0.000", DecimalFormatSymbols(Locale.US))

    @JvmField
    val contextService = ContextService()

    @JvmField
    val consentData = ConsentData()

    val privacy: ConsentData
        get() = consentData

    @JvmField
    val deviceInfo = DeviceInfo()

    @JvmField
    val geoInfo = GeoInfo()

    @JvmField
    val networkMonitor = NetworkMonitor()

    @JvmField
    val retryConfig = RetryConfig()

    @JvmField
    val screenTimer = ScreenTimer()

    @JvmField
    val contentCache = ContentCache()

    @JvmField
    val adapters = AdapterRegistry()

    @JvmField
    val imageLoader = ImageLoader()

    /** Screen ads waiting to be shown as soon as they load (WeakReferences). */
    @JvmField
    val autoShowQueue = LoadQueue(0)

    /** Impressions with revenue, and their revenue summed in thousandths of a dollar. */
    @JvmField
    @Volatile
    var adCount = 0

    @JvmField
    @Volatile
    var cumulativeRevenue = 0L

    private val mainAdapters = HashMap<String, MainAdAdapter>()

    @JvmField
    val consentFlowManager = ConsentFlowManager()

    /** Events waiting for the library to start (a list of Runnables). */
    @JvmField
    var pendingEvents: EventNode? = null

    fun findMainAdapter(casId: String): MainAdAdapter? = synchronized(mainAdapters) { mainAdapters[casId] }

    fun findAdapter(casId: String): MainAdAdapter? = findMainAdapter(casId)

    /** The main adapter a request runs on: the adapter itself when it is one, else the first. */
    fun findAdapter(adapter: MediationAdapter?): MainAdAdapter? =
        adapter as? MainAdAdapter ?: synchronized(mainAdapters) { mainAdapters.values.firstOrNull() }

    fun getAdapter(casId: String): MainAdAdapter? = findMainAdapter(casId)

    fun getCoreAdapter(casId: String): MainAdAdapter? = findMainAdapter(casId)

    /**
     * The main adapter of the library id, created and started on first use. Null while no
     * context is known.
     */
    fun getMainAdapter(context: Context?, casId: String): MainAdAdapter? {
        findMainAdapter(casId)?.let { return it }
        val ctx = context ?: contextService.application ?: return null
        return obtainMainAdapter(ctx, casId)
    }

    fun obtainMainAdapter(context: Context, casId: String): MainAdAdapter {
        contextService.attach(context)
        val adapter = synchronized(mainAdapters) {
            mainAdapters[casId]?.let { return it }
            MainAdAdapter(casId).also { mainAdapters[casId] = it }
        }
        adapter.config.initAdapter()
        return adapter
    }

    fun isInitialized(): Boolean = synchronized(mainAdapters) { mainAdapters.values.any { it.isInitialized() } }

    /** The library's preferences file. */
    fun getPreferences(): SharedPreferences =
        contextService.getContext().getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE)

    /** The app's default preferences, where consent platforms save the IAB strings. */
    fun defaultPreferences(): SharedPreferences? =
        contextService.application?.let { PreferenceManager.getDefaultSharedPreferences(it) }

    /** Suffix of the preference keys and files kept per library id. */
    fun prefSuffix(casId: String): String =
        if (casId == contextService.application?.packageName) "" else "_$casId"

    /** Milliseconds before the next ad may be shown or reported loaded; 0 when not blocked. */
    fun defaultLoadTimeout(): Int =
        (screenTimer.blockedUntil - System.currentTimeMillis()).coerceAtLeast(0L).toInt()

    fun isAppPaused(): Boolean = contextService.paused

    /**
     * Loads wait while the app is in the background: the task then runs again once an activity
     * resumes, and this returns true.
     */
    @JvmStatic
    fun isPostponed(task: Runnable): Boolean {
        if (!isAppPaused()) return false
        return contextService.runWhenActivityAvailable(task)
    }

    /** Runs the task once an activity is available; false when none is known yet. */
    fun isActivityAvailable(task: Runnable): Boolean = contextService.runWhenActivityAvailable(task)

    class GeoInfo {
        /** OpenRTB location type: 2 from the IP address. */
        @JvmField var locationType = 2
        @JvmField var countryIso: String? = null
        @JvmField var countryCode: String? = Locale.getDefault().country.takeIf { it.isNotEmpty() }
    }

    class NetworkMonitor {
        fun isConnected(): Boolean {
            val manager = contextService.application
                ?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return true
            @Suppress("DEPRECATION")
            return manager.activeNetworkInfo?.isConnected ?: false
        }

        /** OpenRTB connection type: 2 wifi, 3 cellular, 0 unknown. */
        fun getConnectionType(): Int {
            val manager = contextService.application
                ?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return 0
            val caps = manager.getNetworkCapabilities(manager.activeNetwork) ?: return 0
            return when {
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 2
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 3
                else -> 0
            }
        }
    }

    class RetryConfig {
        /** Timeouts wait 10 seconds instead of the 10 minute back-off. */
        @JvmField var isFastRetry = false
    }

    class ScreenTimer {
        /** No full-screen ad is shown or reported loaded before this time (millis). */
        @JvmField @Volatile var blockedUntil = 0L
    }

    class ContentCache {
        @JvmField val lock = Any()
        @JvmField val entries = ArrayList<ContentEntry>()
    }

    @JvmStatic
    fun runPendingEvents() {
        // The head is taken and the field is cleared before any event runs. Events queued by a
        // running event therefore go into a new list and are not run in this pass.
        var event = pendingEvents
        pendingEvents = null
        while (event != null) {
            // next is read before the event runs. A failing event is logged and the remaining
            // events still run.
            val next = event.next
            try {
                (event.payload as Runnable).run()
            } catch (ex: Throwable) {
                Log.e("CAS", "From event", ex)
            }
            event = next
        }
    }
}
