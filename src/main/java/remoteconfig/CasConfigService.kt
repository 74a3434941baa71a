/*
 * Prepares the remote-config request for one MainAdAdapter and turns the server's reply into an
 * applyConfig call. The constructor builds the HTTP request once. It picks a UTC day key, marks
 * the first request of the day, and adds If-Modified-Since when a cached answer exists.
 * sendConfigRequest then sets a JSON POST body with device, consent and app facts, or
 * switchToSimplifiedRequest swaps in a GET with only id, hash and sdk in the query. onPostResponse
 * maps each status to a config or an error text, commits the day key on 200 and 304, and stores
 * Last-Modified and the raw body for the next start.
 */
package remoteconfig

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log
import com.velvovik.internal.mediation.InvalidAdapter
import com.velvovik.internal.mediation.MainAdAdapter
import com.velvovik.internal.mediation.RemoteConfig
import com.velvovik.internal.services.AdapterRegistry
import com.velvovik.internal.services.DataPostListener
import com.velvovik.internal.services.ErrorReport
import com.velvovik.internal.services.HttpRequestTask
import com.velvovik.internal.services.SdkServices
import com.fendeno.sealdownloader.R
import network.HttpResponse
import networks.AdNetworkNames
import okhttp3.CacheControl
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.http2.ConnectionShutdownException
import org.json.JSONObject
import org.json.JSONStringer
import java.io.File
import java.io.InterruptedIOException
import java.lang.ref.WeakReference
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.UnknownHostException
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeoutException

/**
 * The remote-config client: it posts what the app uses to the config server ([configUrl]) and
 * hands the answer to the main adapter; the last answer is kept in a file for the next start.
 */
class CasConfigService : DataPostListener {

    /**
     * Held as Any? but cast to MainAdAdapter at every use, so it must only ever hold that type.
     */
    var adapter: Any? = null
    /**
     * Cast to HttpRequestTask wherever it is used; its request is edited by commitFirstRun,
     * sendConfigRequest and switchToSimplifiedRequest.
     */
    var client: Any? = null
    /**
     * Preference-key suffix derived from the adapter's id; every stored key and the cache file
     * name append it, so each id keeps separate state.
     */
    var bundleSuffix: Any? = null
    /**
     * UTC day key for this instance, or -1 when the calendar lookup failed; commitFirstRun stores
     * it to mark the day as done.
     */
    var todayKey: Int = 0
    /**
     * Same path that readSavedConfig reads from, so a body written here is what the next start
     * loads.
     */
    var cacheFile: File? = null
    /**
     * True while the CAS-First-Run header is on the request; cleared by commitFirstRun after a 200
     * or 304.
     */
    var firstRun = false
    /**
     * Set only when If-Modified-Since was added; sendConfigRequest uses it to decide whether
     * stored issues go into the body.
     */
    var hasModifiedSince = false

    constructor(application: Application, adapter: MainAdAdapter) {
        this.adapter = adapter
        val bundleSuffix = SdkServices.prefSuffix(adapter.casId)
        this.bundleSuffix = bundleSuffix
        val builder = Request.Builder()
        builder.url(configUrl)
        val preferences = application
                .getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE)
        // The day key of the last committed first run, stored under the bare suffix; 0 when none
        // was ever saved.
        val previousTodayKey = preferences.getInt("$bundleSuffix", 0)
        var todayKey: Int
        try {
            // UTC day number: year * 1000 + day of year
            val utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            // Day-of-year never reaches 1000, so each day maps to a distinct key; for example, the
            // 45th day of a year gives year * 1000 + 45.
            todayKey = utcCalendar[Calendar.DAY_OF_YEAR] +
                    utcCalendar[Calendar.YEAR] * 1000
        } catch (ignored: Throwable) {
            // A failing calendar yields -1, which still compares and stores like any other key.
            todayKey = -1
        }
        this.todayKey = todayKey
        val userAgent = SdkServices.deviceInfo.userAgent
        if (userAgent != null) {
            builder.header("User-Agent", userAgent)
        }
        // First run only when test mode is off, the stored key differs from today's, and NJE on
        // the start-timestamp key with 12L returns true; any one of these failing makes it an
        // ordinary request.
        firstRun = !(SdkServices.testMode ||
                previousTodayKey == todayKey
                || !androidx.room.nJR_2.NJE(preferences, "adsstarttimestamp$bundleSuffix", 12L))
        if (firstRun) {
            if (SdkServices.debugMode) {
                Log.println(Log.VERBOSE, "", adapter.logTag + ": first request today")
            }
            // The first request of a day bypasses the HTTP cache so the server sees it.
            builder.cacheControl(CacheControl.FORCE_NETWORK)
            builder.addHeader("CAS-First-Run", "1")
        }
        // If-Modified-Since is only sent when a cached body exists, so a 304 always has a local
        // file to fall back on.
        if (getCacheFile(application, bundleSuffix).exists())
            try {
                preferences.getString("CASmodified$bundleSuffix", null)?.let {
                    builder.addHeader("If-Modified-Since", it)
                    hasModifiedSince = true
                }
            } catch (e: Throwable) {
                Log.println(Log.ERROR, "",
                        adapter.logTag + ": Set 'If Modified Since' header failed" +
                                LogUtils.formatError(": ", e))
            }
        // The cache file path is fixed at construction; onPostResponse writes to it later.
        cacheFile = getCacheFile(application, this.bundleSuffix as String)
        client = HttpRequestTask(
                builder,
                this,
                null,
                true,
        )
    }

    /**
     * Runs only on 200 and 304, so after a failed request the next instance on the same day still
     * counts as a first run.
     */
    fun commitFirstRun() {
        if (firstRun) {
            firstRun = false
            (client as HttpRequestTask).request.removeHeader("CAS-First-Run")
            val application = SdkServices.contextService.application
            if (application != null)
                try {
                    val prefs = application
                            .getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE)
                    val edit = prefs.edit()
                    // Storing today's key makes the constructor's comparison match for the rest of
                    // this UTC day.
                    edit.putInt("$bundleSuffix", todayKey)
                    edit.apply()
                } catch (e: Throwable) {
                    LogUtils.log("Service: Edit CAS Prefs failed",
                            LogUtils.formatError(": ", e), Log.ERROR, "")
                }
        }
    }

    /**
     * Always records the current time in milliseconds; a non-null Last-Modified also replaces the
     * stored validator and drops the saved issue set and its mark.
     */
    fun saveResponseState(lastModified: String?) {
        val application = SdkServices.contextService.application
        if (application != null)
            try {
                val prefs = application
                        .getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE)
                val edit = prefs.edit()
                edit.putString("adsremotelasttime$bundleSuffix", System.currentTimeMillis().toString())
                if (lastModified != null) {
                    edit.putString("CASmodified$bundleSuffix", lastModified)
                    edit.remove("cas_issues$bundleSuffix")
                    edit.remove("cas_issues_mark$bundleSuffix")
                }
                // Given the open editor before apply(), so whatever it puts there is committed
                // with the rest.
                androidx.room.nJR_2.COX(edit, prefs, bundleSuffix as String)
                edit.apply()
            } catch (e: Throwable) {
                LogUtils.logError(": ", e, Log.ERROR,
                        "Service: Edit CAS Prefs failed")
            }
    }

    /**
     * Must run before the task sends, because it only sets the body on the prepared request.
     * JSONStringer requires keys and values to alternate, so every key below gets exactly one
     * value.
     */
    fun sendConfigRequest(application: Application) {
        val prefs = application
                .getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE)

        val stringer = JSONStringer().`object`()
        val screenAds = (adapter as MainAdAdapter).screenAds
        // One digit per network slot: 1 when its adapter is available, else 0
        val availableNetworks = StringBuilder()
        val networks = SdkServices.adapters.adapters
        for (i in 0 until networks.size) {
            val className = networks[i]?.let {
                // A slot that already holds an adapter counts as available unless it is the
                // InvalidAdapter marker.
                if (it === InvalidAdapter) 0 else 1
            } ?: AdNetworkNames.getNetworkName(i).let { networkName ->
                if (networkName.isEmpty()) 0
                else if (loadClassOrNull(
                                AdapterRegistry.adapterClassName(networkName)) != null) 1
                else 0
            }
            availableNetworks.append(className)
        }
        val consent = SdkServices.consentData
        // Android configuration orientation: 1 portrait, 2 landscape, 0 undefined; a failure here
        // also reports 0.
        val orientation = try {
            (application.resources.configuration.orientation)
        } catch (t: Throwable) {
            if (SdkServices.debugMode) {
                LogUtils.log(StringBuilder().append((adapter as MainAdAdapter).logTag)
                        .append(": ").append("Detect device orientation failed: $t"),
                        "", Log.VERBOSE, "")
            }
            0
        }

        // Null when the package info could not be read or lists no permissions; encoded below as
        // 0, with 1 when present and 2 when absent.
        val isMaySend = hasRequestedPermission(application,
                "com.google.android.gms.permission.AD_ID")

        val settingsName = "cas_settings" + (bundleSuffix as String)
        // getIdentifier returns 0 when missing, so a second lookup uses the package that owns
        // R.raw.cas_keep, in case resources live under another package.
        var settingsResId = application.resources.getIdentifier(settingsName, "raw", application.packageName)
        if (settingsResId == 0) {
            val appPackage = application.resources.getResourcePackageName(R.raw.cas_keep)
            settingsResId = application.resources.getIdentifier(settingsName, "raw", appPackage)
        }

        // The chain stops at the "osv" key, and its value is supplied on the next statement
        // together with "lang".
        val sdkLevelKey = stringer.key("platform").value(0L)
                .key("bundle").value((adapter as MainAdAdapter).casId)
                .key("hash").value(bundleHash((adapter as MainAdAdapter).casId))
                .key("sdk").value(5004001)
                .key("adTypes").value((screenAds?.programId ?: 0) or
                        prefs.getInt("using_ad_formats$bundleSuffix", 0))
                .key("nets").value("$availableNetworks")
                .key("coppa").value(consent.coppaStatus)
                .key("gdpr").value(if (consent.gdprStatus < 0)
                    0 else consent.gdprStatus)
                .key("ccpa").value(if (consent.ccpaStatus < 0)
                    0 else consent.ccpaStatus)
                .key("orient").value(orientation)
                .key("bSize").value(prefs.getInt("using_banner_size$bundleSuffix", 0))
                .key("adIdPerm").value(if (isMaySend == null) 0 else if (isMaySend) 1 else 2)
                .key("sdkFile").value(if (settingsResId == 0) 0L else 1L)
                .key("gump").value(if (loadClassOrNull(
                                "com.google.android.ump.UserMessagingPlatform") != null) 1L else 0L)
                .key("osv")
        // Falls back to "English" when the display language cannot be read.
        sdkLevelKey.value(Build.VERSION.SDK_INT.toLong()).key("lang").value(try {
            Locale.getDefault().getDisplayLanguage(Locale.ENGLISH)
        } catch (e: Throwable) {
            Log.println(Log.ERROR, "", (adapter as MainAdAdapter).logTag +
                    ": Detect Language failed" + LogUtils.formatError(": ", e))
            null
        } ?: "English")

        // Issues are only attached on conditional requests, and only when the current remote data
        // asks for them through collectIssues > 0.
        if (hasModifiedSince) {
            with(adapter as MainAdAdapter) {
                if (remoteData.collectIssues > 0) {
                    val issuesKey = "cas_issues" + SdkServices.prefSuffix(casId)
                    val issues = prefs.getStringSet(issuesKey, null)
                    if (issues != null) {
                        ErrorReport.writeIssues(stringer, issues)
                        // The stored set is removed once copied into the body, so each set is sent
                        // at most once.
                        prefs.edit().remove(issuesKey).apply()
                    }
                }
            }
        }

        val appPackage = application.packageName
        // The package name is only sent when it differs from the id, which already goes under
        // "bundle".
        if (appPackage != null && appPackage != (adapter as MainAdAdapter).casId)
            stringer.key("bundleName").value(appPackage)

        // Debuggable builds report appDev and never testMode. testMode needs test mode on, log
        // flag bit 8 clear, and the Play Store installer.
        if ((application.applicationInfo.flags and
                        ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            stringer.key("appDev").value(1L)
        else if (SdkServices.testMode
                && (SdkServices.logFlags and 8) != 8
                && SdkServices.deviceInfo.installer == "com.android.vending")
            stringer.key("testMode").value(1L)

        SdkServices.deviceInfo.let {
            val versionName = it.appVersion
            if (versionName != null)
                stringer.key("appV").value(versionName)
                        .key("appVC").value(it.appVersionCode)
        }

        // The project id is read by reflection only when the Firebase class is present; any
        // failure is logged and the key is left out.
        if (loadClassOrNull("com.google.firebase.FirebaseApp") != null) {
            var firebaseProjectId: String? = null

            try {
                loadClassOrNull("com.google.android.gms.common.internal.StringResourceValueReader")
                    ?.let { clazz ->
                        firebaseProjectId = clazz.getMethod("getString", String::class.java)
                            .invoke(clazz.getConstructor(Context::class.java)
                                .newInstance(application), "project_id") as? String
                    }
            } catch (t: Throwable) {
                LogUtils.logError(": ", t, Log.ERROR, "Firebase Service: Project ID failed")
            }
            if (firebaseProjectId != null)
                stringer.key("firebase").value(firebaseProjectId)
        }

        val appName = SdkServices.deviceInfo.appName
        if (appName != null)
            stringer.key("appName").value(appName)

        try {
            val cmpKey = stringer.key("cmp")
            // Default preferences are cached behind a weak reference
            val defaultPrefs = (androidx.room.nJR_2.aux?.get() as SharedPreferences?)
                    ?: PreferenceManager.getDefaultSharedPreferences(SdkServices.contextService.getContext())
                            .also { androidx.room.nJR_2.aux = WeakReference(it) }
            // The IAB TCF CMP id, with 0 when no CMP has stored one.
            cmpKey.value(defaultPrefs.getInt("IABTCF_CmpSdkID", 0))
        } catch (e: Throwable) {
            LogUtils.log(StringBuilder().append((adapter as MainAdAdapter).logTag)
                    .append(": ").append("Detect Active CMP failed: $e"),
                    "", Log.WARN, "")
        }

        try {
            // Meta-data can be null when the manifest declares none; both lookups guard against
            // that.
            val metaData = getApplicationInfoCompat(application).metaData
            if (metaData != null) {
                val adMobAppID = metaData.getString("com.google.android.gms.ads.APPLICATION_ID")
                if (adMobAppID != null)
                    stringer.key("admobAppId").value(adMobAppID)
            }
            if (metaData != null) {
                val prototypeVersion = metaData.getString("com.psvgamestudio.prototype.VERSION")
                if (prototypeVersion != null)
                    stringer.key("prot").value(prototypeVersion)
            }
        } catch (t: Throwable) {
            LogUtils.log(StringBuilder().append((adapter as MainAdAdapter).logTag)
                    .append(": ").append("Detect App metadata failed: $t"),
                    "", Log.WARN, "")
        }
        val json = stringer.endObject().toString()
        if (SdkServices.debugMode) {
            Log.println(Log.VERBOSE, "", (adapter as MainAdAdapter).logTag + ": " + json)
        }
        val request = (client as HttpRequestTask).request
        // Sets a POST body with no media type on the task's request; the request is sent
        // elsewhere.
        request.post(json.toRequestBody(null))
    }

    /**
     * Replaces the URL with a query carrying only platform, bundle, hash and sdk, and sets GET
     * with no body. This drops whatever body sendConfigRequest set.
     */
    fun switchToSimplifiedRequest() {
        if (SdkServices.debugMode) {
            Log.println(Log.DEBUG, "",
                    (adapter as MainAdAdapter).logTag + ": Switch to a simplified server request")
        }

        (client as HttpRequestTask).request.apply {
            url(configUrl
                    + "?platform=0&bundle=" + (adapter as MainAdAdapter).casId

                    + "&hash=" + bundleHash(
                    (adapter as MainAdAdapter)
                            .casId)

                    + "&sdk=5004001")
            method("GET", null)
        }
    }

    /**
     * Each branch ends in exactly one applyConfig call; a null error means success, and a null
     * config with a null error means keep the local version.
     */
    override fun onPostResponse(response: HttpResponse) {
        when (response.statusCode) {
            HttpURLConnection.HTTP_OK -> {
                // Committed before the body is checked, so even an empty or unparsable 200 marks
                // the day as done.
                commitFirstRun()
                val bytes = response.body as ByteArray?
                if (bytes == null || bytes.isEmpty()) {
                    Log.println(Log.ERROR, "",
                            (adapter as MainAdAdapter).logTag + ": Server response 200 but data is empty")
                    (adapter as MainAdAdapter).applyConfig(null, "Server error")
                    return
                }
                try {
                    val json = String(bytes, StandardCharsets.UTF_8)
                    val config = RemoteConfig(JSONObject(json))
                    (adapter as MainAdAdapter).applyConfig(config, null)

                    // The validator is saved before the body is written. A failed write leaves no
                    // new file, and the constructor's exists check then keeps If-Modified-Since
                    // off if no earlier file remains.
                    saveResponseState(response.header("Last-Modified"))
                    try {
                        cacheFile!!.writeBytes(bytes)
                    } catch (e: Throwable) {
                        Log.println(Log.ERROR, "",
                                (adapter as MainAdAdapter).logTag + ": Save remote config failed" +
                                        ": " + Log.getStackTraceString(e))
                    }
                } catch (e: Throwable) {
                    Log.println(Log.ERROR, "",
                            (adapter as MainAdAdapter).logTag + ": " +
                                    "Failed on parse remote config: " +
                                    String(bytes, StandardCharsets.UTF_8) +
                                    LogUtils.formatError(": ", e))
                    // Records only the time; the previous validator and issues stay, since null
                    // skips them.
                    saveResponseState(null)
                    (adapter as MainAdAdapter).applyConfig(null, "Verification failed")
                }
            }
            // 204 means the server has no config for this id.
            HttpURLConnection.HTTP_NO_CONTENT -> {
                saveResponseState(null)
                (adapter as MainAdAdapter).applyConfig(null, "Not registered ID")
            }
            // 304 answers the If-Modified-Since header, so the cached file from a previous start
            // stays in use.
            HttpURLConnection.HTTP_NOT_MODIFIED -> {
                if (SdkServices.debugMode) {
                    Log.println(Log.DEBUG, "",
                            (adapter as MainAdAdapter).logTag + ": Not modified and use local version")
                }
                commitFirstRun()
                saveResponseState(null)
                (adapter as MainAdAdapter).applyConfig(null, null)
            }
            // 500 and 400 neither commit the day nor save state, so the next instance retries as a
            // first run.
            HttpURLConnection.HTTP_INTERNAL_ERROR -> {
                Log.println(Log.ERROR, "",
                        (adapter as MainAdAdapter).logTag + ": Server internal error (500)")
                (adapter as MainAdAdapter).applyConfig(null, "Server error")
            }
            HttpURLConnection.HTTP_BAD_REQUEST -> {
                Log.println(Log.ERROR, "",
                        (adapter as MainAdAdapter).logTag +
                                ": Server bad request. Current SDK version not supported: 4.0.1-rc5")
                (adapter as MainAdAdapter).applyConfig(null, "Verification failed")
            }
            else -> {
                // Offline devices are reported before any error type is inspected.
                if (!SdkServices.networkMonitor.isConnected()) {
                    (adapter as MainAdAdapter).applyConfig(null, "Bad internet")
                    return
                }
                val throwable = response.error as Throwable?
                if (throwable is UnknownHostException) {
                    Log.println(Log.ERROR, "",
                            (adapter as MainAdAdapter).logTag + ": Server connection failed: UnknownHostException")
                    (adapter as MainAdAdapter).applyConfig(null, "Connection failed")
                    return
                }

                // Timeouts, interruptions, refused connections and shut-down connections all
                // report "Connection failed" without logging.
                if (throwable is InterruptedIOException || throwable is TimeoutException ||
                        throwable is ConnectionShutdownException || throwable is ConnectException) {
                    (adapter as MainAdAdapter).applyConfig(null, "Connection failed")
                    return
                }

                // Any other status or error is logged with its code and reported as "Server
                // error".
                val message = if (throwable == null) ""
                else LogUtils.formatError(": ", throwable)
                Log.println(Log.ERROR, "",
                        (adapter as MainAdAdapter).logTag + ": " +
                                "Server connection failed (" + response.statusCode + ")" +
                                message)
                (adapter as MainAdAdapter).applyConfig(null, "Server error")
            }
        }
    }

    /**
     * Shared helpers: the cache path, hashing, reflection lookups and package queries.
     */
    companion object {
        /** The config server; a run or a test may point the library at another one. */
        @JvmField
        var configUrl: String = System.getProperty("velvovik.config.url") ?: "https://config.example/Scr/cas.php"

        /** The configuration of the server's last answer for this id, or null. */
        @JvmStatic
        fun readSavedConfig(adapter: MainAdAdapter): RemoteConfig? = try {
            // Rebuilds the same path the constructor uses, from the id's suffix.
            val file = getCacheFile(SdkServices.contextService.getContext(), SdkServices.prefSuffix(adapter.casId))
            // A missing file gives null; a read or parse failure is caught below and also gives
            // null.
            if (file.exists()) RemoteConfig(String(file.readBytes(), StandardCharsets.UTF_8)) else null
        } catch (e: Throwable) {
            Log.println(Log.WARN, "CAS.AI", adapter.logTag + ": Read saved config failed: $e")
            null
        }

        /**
         * Lowercase hex MD5 of the id's bytes; the 16-byte digest always yields 32 characters, as
         * the formatter treats negative bytes as unsigned.
         */
        @JvmStatic
        fun bundleHash(bundle: String): String =
            MessageDigest.getInstance("MD5").digest(bundle.toByteArray()).joinToString("") { "%02x".format(it) }

        @JvmStatic
        fun getCacheFile(context: Context, prefSuffix: String): File {
            // Stored in the app cache directory, so the system may delete it; readSavedConfig then
            // returns null.
            return File(context.cacheDir, "CAStata$prefSuffix")
        }
        @JvmStatic
        fun loadClassOrNull(className: String): Class<*>? {
            // Any failure to load, including linkage errors, gives null instead of throwing.
            return runCatching { Class.forName(className) }.getOrNull()
        }
        @JvmStatic
        fun getApplicationInfoCompat(context: Context): ApplicationInfo {
            // From API 33, the flags are passed as an ApplicationInfoFlags object; older versions
            // take the int overload.
            return if (Build.VERSION.SDK_INT >= 33) {
                context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                )
            } else {
                context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
            }
        }
        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun getPackageInfoCompat(flags: Int, context: Context): PackageInfo {
            // Same API 33 split as getApplicationInfoCompat, for package info.
            return if (Build.VERSION.SDK_INT >= 33) {
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.PackageInfoFlags.of(flags.toLong())
                )
            } else {
                context.packageManager.getPackageInfo(context.packageName, flags)
            }
        }
        @JvmStatic
        fun hasRequestedPermission(context: Context, permissionName: String): Boolean? {
            val error = "Find $permissionName"
            return try {
                getPackageInfoCompat(PackageManager.GET_PERMISSIONS, context)
                    .requestedPermissions?.contains(permissionName)
            } catch (e: Throwable) {
                Log.println(Log.ERROR, "CAS.AI", "Service: " + error + LogUtils.formatError(": ", e))
                null
            }
        }

    }
}
