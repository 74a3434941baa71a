package remoteconfig

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.os.Build
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import app.shim.DimensionUtils
import com.velvovik.adapters.exchange.rendering.sdk.YhZ_2
import com.velvovik.internal.mediation.Ahx_2
import com.velvovik.internal.mediation.MainAdAdapter
import com.velvovik.internal.services.YJKfr_2
import com.velvovik.internal.services.YJMde_2
import com.velvovik.internal.services.YJN_2
import com.velvovik.internal.services.YhXde_2
import com.velvovik.internal.services.nJY_2
import com.fendeno.sealdownloader.R
import kotlin.coroutines.CoYr4_2
import kotlinx.serialization.descriptors.CoB_2
import network.HttpResponse
import okhttp3.coMY_2
import okhttp3.comP_2
import okhttp3.internal.http2.ConnectionShutdownException
import org.json.JSONObject
import org.json.JSONStringer
import storage.FileStore
import app.util.AdHelpers
import java.io.File
import java.io.InterruptedIOException
import java.lang.ref.WeakReference
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.UnknownHostException
import java.nio.charset.StandardCharsets
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeoutException

class CasConfigService : YJN_2 {

    var adapter: Any? = null
    var client: Any? = null
    var bundleSuffix: Any? = null
    var todayKey: Int = 0
    var cacheFile: File? = null
    var firstRun = false
    var hasModifiedSince = false

    constructor(i: Int) {
        when (i) {
            2 -> {
                adapter = presets.DefaultAdapter.INSTANCE
                todayKey = 0
                client = presets.DefaultClient.INSTANCE
            }
            else -> firstRun = true
        }
    }

    constructor(application: Application, adapter: MainAdAdapter) {
        this.adapter = adapter
        val bundleSuffix = AdHelpers.toSuffix(adapter.config.COMJgt7)
        this.bundleSuffix = bundleSuffix
        val builder = coMY_2()
        builder.EJFgt("https://config.example/Scr/cas.php")
        val preferences = application
                .getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE)
        val previousTodayKey = preferences.getInt("$bundleSuffix", 0)
        var todayKey: Int
        try {
            // UTC day number: year * 1000 + day of year
            val utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            todayKey = utcCalendar[Calendar.DAY_OF_YEAR] +
                    utcCalendar[Calendar.YEAR] * 1000
        } catch (ignored: Throwable) {
            todayKey = -1
        }
        this.todayKey = todayKey
        val userAgent = nJY_2.cOME.COMK
        if (userAgent != null) {
            builder.YhZ("User-Agent", userAgent)
        }
        firstRun = !(nJY_2.coI2.cOC() ||
                previousTodayKey == todayKey
                || !androidx.room.nJR_2.NJE(preferences, "adsstarttimestamp$bundleSuffix", 12L))
        if (firstRun) {
            if (nJY_2.cOM9) {
                Log.println(Log.VERBOSE, "", adapter.logTag + ": first request today")
            }
            builder.ahx(okhttp3.coJ_2.coVde)
            builder.aux("CAS-First-Run", "1")
        }
        if (AdHelpers.getCacheFile(application, bundleSuffix).exists())
            try {
                preferences.getString("CASmodified$bundleSuffix", null)?.let {
                    builder.aux("If-Modified-Since", it)
                    hasModifiedSince = true
                }
            } catch (e: Throwable) {
                Log.println(Log.ERROR, "",
                        adapter.logTag + ": Set 'If Modified Since' header failed" +
                                LogUtils.exceptionSuffix(": ", e))
            }
        cacheFile = AdHelpers.getCacheFile(application, this.bundleSuffix as String)
        client = YhXde_2(
                builder,
                this,
                null,
                true,
        )
    }

    fun commitFirstRun() {
        if (firstRun) {
            firstRun = false
            (client as YhXde_2).coI2?.ahx.YJN("CAS-First-Run")
            val application = nJY_2.coMY.cOm2gt5 as Application?
            if (application != null)
                try {
                    val prefs = application
                            .getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE)
                    val edit = prefs.edit()
                    edit.putInt("$bundleSuffix", todayKey)
                    edit.apply()
                } catch (e: Throwable) {
                    LogUtils.logMessage("Service: Edit CAS Prefs failed",
                            LogUtils.exceptionSuffix(": ", e), Log.ERROR, "")
                }
        }
    }

    fun saveResponseState(lastModified: String?) {
        val application = nJY_2.coMY.cOm2gt5 as Application?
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
                androidx.room.nJR_2.COX(edit, prefs, bundleSuffix as String)
                edit.apply()
            } catch (e: Throwable) {
                LogUtils.logException(": ", e, Log.ERROR,
                        "Service: Edit CAS Prefs failed")
            }
    }

    fun sendConfigRequest(application: Application) {
        val prefs = application
                .getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE)

        val stringer = JSONStringer().`object`()
        val screenAds = (adapter as MainAdAdapter).cOME
        // One digit per network slot: 1 when its adapter is available, else 0
        val availableNetworks = StringBuilder()
        val registry = nJY_2.cOm2gt5
        val networks = registry.COm8 as Array<com.velvovik.mediation.core.cOPde_2?>
        for (i in 0 until networks.size) {
            val className = networks[i]?.let {
                if (it === Ahx_2.cOm2gt5) 0 else 1
            } ?: AdHelpers.getNetworkName(i).let { networkName ->
                if (networkName.isEmpty()) 0
                else if (AdHelpers.loadClassOrNull(
                                "com.velvovik" + YhZ_2
                                        .cOME(networkName)) != null) 1
                else 0
            }
            availableNetworks.append(className)
        }
        val consent = nJY_2.CoMR
        val orientation = try {
            (application.resources.configuration.orientation)
        } catch (t: Throwable) {
            if (nJY_2.cOM9) {
                LogUtils.logBuilder(StringBuilder().append((adapter as MainAdAdapter).logTag)
                        .append(": ").append("Detect device orientation failed: $t"),
                        "", Log.VERBOSE, "")
            }
            0
        }

        val isMaySend = AdHelpers.hasRequestedPermission(application,
                "com.google.android.gms.permission.AD_ID")

        val settingsName = "cas_settings" + (bundleSuffix as String)
        var settingsResId = CoYr4_2.zpt6(application, settingsName, application.packageName)
        if (settingsResId == 0) {
            val appPackage = application.resources.getResourcePackageName(R.raw.cas_keep)
            settingsResId = CoYr4_2.zpt6(application, settingsName, appPackage)
        }

        val sdkLevelKey = stringer.key("platform").value(0L)
                .key("bundle").value((adapter as MainAdAdapter).config.COMJgt7)
                .key("hash").value(CoB_2.zpt3((adapter as MainAdAdapter).config.COMJgt7, byteArrayOf()))
                .key("sdk").value(5004001)
                .key("adTypes").value((screenAds?.programId ?: 0) or
                        prefs.getInt("using_ad_formats$bundleSuffix", 0))
                .key("nets").value("$availableNetworks")
                .key("coppa").value(consent.COm8)
                .key("").value(if (consent.coI2 < 0)
                    0 else consent.coI2)
                .key("ccpa").value(if (consent.cOm2gt5 < 0)
                    0 else consent.cOm2gt5)
                .key("orient").value(orientation)
                .key("bSize").value(prefs.getInt("using_banner_size$bundleSuffix", 0))
                .key("").value(if (isMaySend == null) 0 else if (isMaySend) 1 else 2)
                .key("sdkFile").value(if (settingsResId == 0) 0L else 1L)
                .key("gump").value(if (AdHelpers.loadClassOrNull(
                                "com.google.android.ump.UserMessagingPlatform") != null) 1L else 0L)
                .key("")
        CoYr4_2.UPT7(Build.VERSION.SDK_INT, sdkLevelKey, stringer, "lang").value(try {
            Locale.getDefault().getDisplayLanguage(Locale.ENGLISH)
        } catch (e: Throwable) {
            Log.println(Log.ERROR, "", (adapter as MainAdAdapter).logTag +
                    ": Detect Language failed" + LogUtils.exceptionSuffix(": ", e))
            null
        } ?: "English")

        if (hasModifiedSince) {
            with(adapter as MainAdAdapter) {
                if (comP.coI2 > 0) {
                    val issuesKey = "cas_issues" + AdHelpers.toSuffix(config.COMJgt7)
                    val issues = prefs.getStringSet(issuesKey, null)
                    if (issues != null) {
                        YJKfr_2.coJ(stringer, issues)
                        prefs.edit().remove(issuesKey).apply()
                    }
                }
            }
        }

        val appPackage = application.packageName
        if (appPackage != null && appPackage != (adapter as MainAdAdapter).config.COMJgt7)
            stringer.key("bundleName").value(appPackage)

        if ((application.applicationInfo.flags and
                        ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            stringer.key("appDev").value(1L)
        else if (nJY_2.coI2.cOC()
                && (nJY_2.COM3 and 8) != 8
                && nJY_2.cOME.CoMR == "com.android.vending")
            stringer.key("testMode").value(1L)

        nJY_2.cOME.let {
            val versionName = it.cOm2gt5
            if (versionName != null)
                stringer.key("appV").value(versionName)
                        .key("appVC").value(it.COm8)
        }

        if (nJY_2.cOmV != null) {
            var firebaseProjectId: String? = null

            try {
                AdHelpers.loadClassOrNull("com.google.android.gms.common.internal.StringResourceValueReader")
                    ?.let { clazz ->
                        firebaseProjectId = clazz.getMethod("getString", String::class.java)
                            .invoke(clazz.getConstructor(Context::class.java)
                                .newInstance(application), "project_id") as? String
                    }
            } catch (t: Throwable) {
                LogUtils.logException(": ", t, Log.ERROR, "Firebase Service: Project ID failed")
            }
            if (firebaseProjectId != null)
                stringer.key("firebase").value(firebaseProjectId)
        }

        val appName = nJY_2.cOME.coI2
        if (appName != null)
            stringer.key("appName").value(appName)

        try {
            val cmpKey = stringer.key("")
            // Default preferences are cached behind a weak reference
            val defaultPrefs = (androidx.room.nJR_2.aux?.get() as SharedPreferences?)
                    ?: PreferenceManager.getDefaultSharedPreferences(nJY_2.coMY.NJE().applicationContext)
                            .also { androidx.room.nJR_2.aux = WeakReference(it) }
            cmpKey.value(defaultPrefs.getInt("", 0))
        } catch (e: Throwable) {
            LogUtils.logBuilder(StringBuilder().append((adapter as MainAdAdapter).logTag)
                    .append(": ").append("Detect Active CMP failed: $e"),
                    "", Log.WARN, "")
        }

        try {
            val metaData = AdHelpers.getApplicationInfoCompat(application).metaData
            if (metaData != null) {
                val adMobAppID = metaData.getString("com.google.android.gms.ads.APPLICATION_ID")
                if (adMobAppID != null)
                    stringer.key("").value(adMobAppID)
            }
            if (metaData != null) {
                val prototypeVersion = metaData.getString("com.psvgamestudio.prototype.VERSION")
                if (prototypeVersion != null)
                    stringer.key("prot").value(prototypeVersion)
            }
        } catch (t: Throwable) {
            LogUtils.logBuilder(StringBuilder().append((adapter as MainAdAdapter).logTag)
                    .append(": ").append("Detect App metadata failed: $t"),
                    "", Log.WARN, "")
        }
        val json = stringer.endObject().toString()
        if (nJY_2.cOM9) {
            Log.println(Log.VERBOSE, "", (adapter as MainAdAdapter).logTag + ": " + json)
        }
        val request = (client as YhXde_2).coI2!!
        request.YJMde(comP_2.create(null, json))
    }

    fun switchToSimplifiedRequest() {
        if (nJY_2.cOM9) {
            Log.println(Log.DEBUG, "",
                    (adapter as MainAdAdapter).logTag + ": Switch to a simplified server request")
        }

        (client as YhXde_2).coI2!!.apply {
            EJFgt("https://config.example/Scr/cas.php"
                    + "?platform=0&bundle=" + (adapter as MainAdAdapter).config.COMJgt7

                    + "&hash=" + CoB_2.zpt3(
                    (adapter as MainAdAdapter)
                            .config.COMJgt7, byteArrayOf())

                    + "&sdk=5004001")
            YJN("GET", null)
        }
    }

    fun buildPromptInfo(): BiometricPromptInfo {

        if (TextUtils.isEmpty(adapter as CharSequence?)) throw IllegalArgumentException("Title must be set and non-empty.")

        if (!DimensionUtils.isSupportedAuthenticator(todayKey))
            throw IllegalArgumentException("Authenticator combination is unsupported on API " + Build.VERSION
                    .SDK_INT + ": " + when (todayKey) {
                15 -> "BIOMETRIC_STRONG"
                255 -> "BIOMETRIC_WEAK"
                32768 -> "DEVICE_CREDENTIAL"
                32783 -> "BIOMETRIC_STRONG | DEVICE_CREDENTIAL"
                33023 -> "BIOMETRIC_WEAK | DEVICE_CREDENTIAL"
                else -> todayKey.toString()
            })
        val allowDeviceCredential = if (todayKey != 0)
            DimensionUtils.allowsDeviceCredential(todayKey) else hasModifiedSince
        if (TextUtils.isEmpty(cacheFile as CharSequence?) && !allowDeviceCredential)
            throw IllegalArgumentException("Negative text must be set and non-empty.")
        if (!TextUtils.isEmpty(cacheFile as CharSequence?) && allowDeviceCredential)
            throw IllegalArgumentException("Negative text must not be set if device credential authentication is allowed.")
        return BiometricPromptInfo(adapter as CharSequence?, bundleSuffix as CharSequence?,
                client as CharSequence?, cacheFile as CharSequence?, firstRun, hasModifiedSince, todayKey)
    }

    override fun cOC(response: HttpResponse) {
        when (response.statusCode) {
            HttpURLConnection.HTTP_OK -> {
                commitFirstRun()
                val bytes = response.body as ByteArray?
                if (bytes == null || bytes.isEmpty()) {
                    Log.println(Log.ERROR, "",
                            (adapter as MainAdAdapter).logTag + ": Server response 200 but data is empty")
                    (adapter as MainAdAdapter).NJE(null, "Server error")
                    return
                }
                try {
                    val json = String(bytes, StandardCharsets.UTF_8)
                    val config = com.velvovik.internal.mediation.cOPde_2(JSONObject(json))
                    (adapter as MainAdAdapter).NJE(config, null)

                    val cachedResponse = response as? YJMde_2
                    saveResponseState(cachedResponse?.CoMR?.aux("Last-Modified"))
                    try {
                        FileStore.writeBytes(cacheFile, bytes)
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
                                    LogUtils.exceptionSuffix(": ", e))
                    saveResponseState(null)
                    (adapter as MainAdAdapter).NJE(null, "Verification failed")
                }
            }
            HttpURLConnection.HTTP_NO_CONTENT -> {
                saveResponseState(null)
                (adapter as MainAdAdapter).NJE(null, "Not registered ID")
            }
            HttpURLConnection.HTTP_NOT_MODIFIED -> {
                if (nJY_2.cOM9) {
                    Log.println(Log.DEBUG, "",
                            (adapter as MainAdAdapter).logTag + ": Not modified and use local version")
                }
                commitFirstRun()
                saveResponseState(null)
                (adapter as MainAdAdapter).NJE(null, null)
            }
            HttpURLConnection.HTTP_INTERNAL_ERROR -> {
                Log.println(Log.ERROR, "",
                        (adapter as MainAdAdapter).logTag + ": Server internal error (500)")
                (adapter as MainAdAdapter).NJE(null, "Server error")
            }
            HttpURLConnection.HTTP_BAD_REQUEST -> {
                Log.println(Log.ERROR, "",
                        (adapter as MainAdAdapter).logTag +
                                ": Server bad request. Current SDK version not supported: 4.0.1-rc5")
                (adapter as MainAdAdapter).NJE(null, "Verification failed")
            }
            else -> {
                if (!nJY_2.coMd.aux()) {
                    (adapter as MainAdAdapter).NJE(null, "Bad internet")
                    return
                }
                val throwable = response.error as Throwable?
                if (throwable is UnknownHostException) {
                    Log.println(Log.ERROR, "",
                            (adapter as MainAdAdapter).logTag + ": Server connection failed: UnknownHostException")
                    (adapter as MainAdAdapter).NJE(null, "Connection failed")
                    return
                }

                if (throwable is InterruptedIOException || throwable is TimeoutException ||
                        throwable is ConnectionShutdownException || throwable is ConnectException) {
                    (adapter as MainAdAdapter).NJE(null, "Connection failed")
                    return
                }

                val message = if (throwable == null) ""
                else LogUtils.exceptionSuffix(": ", throwable)
                Log.println(Log.ERROR, "",
                        (adapter as MainAdAdapter).logTag + ": " +
                                "Server connection failed (" + response.statusCode + ")" +
                                message)
                (adapter as MainAdAdapter).NJE(null, "Server error")
            }
        }
    }
}
