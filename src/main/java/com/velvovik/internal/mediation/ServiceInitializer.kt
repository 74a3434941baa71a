/*
 * Starts the SDK for one CAS ID. It first checks that the code runs in the app's main process,
 * then checks the ID and reports failures through initListener or an exception. Last, it picks an
 * AdScreenHolder for the ID, publishes it on AdsInitializer and schedules further setup. casId,
 * demoMode and initListener must be set before initialize is called.
 */
package com.velvovik.internal.mediation

import ads.AdScreenHolder
import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.util.Log
import callbacks.InitListener
import com.applovin.impl.COmz_2
import com.velvovik.internal.services.SdkServices
import com.velvovik.sdk.base.Scheduler
import remoteconfig.LogUtils
import ads.AdsInitializer

class ServiceInitializer {

    @JvmField
    var casId = ""

    @JvmField
    var demoMode = false

    @JvmField
    var initListener: InitListener? = null

    @JvmField
    val extras = HashMap<Any, Any>()

    fun initialize(context: Context) {
        // The SDK is initialized only in the main process of the application
        var secondProcess = false
        try {
            val manager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val processes = manager?.runningAppProcesses
            if (processes != null) {
                val pid = Process.myPid()
                for (info in processes) {
                    if (info.pid == pid) {
                        secondProcess = context.applicationInfo.processName != info.processName
                        break
                    }
                }
            }
        } catch (e: Throwable) {
            LogUtils.log("Service: Check main process", LogUtils.formatError(": ", e), 6, "CAS.AI")
        }
        if (secondProcess) {
            Log.d(
                "CAS.AI", "Second process initialized!\nThe second process" +
                        " could be created by services such as Yandex App Metric." +
                        "\nThe code in the Application.onCreate() method runs" +
                        " for each processes.\nMake sure the third party" +
                        " libraries is initialized in the main process only."
            )
            // Debug logging is switched off for the secondary process, and nothing else is set up
            // there.
            SdkServices.debugMode = false
            return
        }
        // An empty ID becomes "demo" in demo mode. Otherwise, with no listener it throws, and with
        // a listener it reports "Invalid" and stops.
        if (casId.isEmpty()) {
            if (demoMode) {
                casId = "demo"
            } else {
                Log.println(
                    Log.ERROR, "CAS.AI",
                    "Service: The CAS ID cannot be empty. You can use `CAS.buildManager().withCasId(BuildConfig.APPLICATION_ID)` to set CAS ID for your application."
                )
                if (initListener == null) {
                    throw RuntimeException("The CAS ID cannot be empty. You can use `CAS.buildManager().withCasId(BuildConfig.APPLICATION_ID)` to set CAS ID for your application.")
                }
                initListener?.run {
                    onInitialized("Invalid")
                    Log.d("CAS-AI-4.0.1rc5", "There is an error in initialization")
                }
                return
            }
        }
        val adapter = SdkServices.findAdapter(casId)
        // Reuses the screen holder of an adapter already found for this ID; otherwise a new holder
        // is built for it.
        val adsHolder: AdScreenHolder = (adapter?.screenAds ?: AdScreenHolder(casId))
        AdsInitializer.screenHolder = adsHolder
        // The remaining setup runs later through the Scheduler, with this initializer, the holder
        // and the context passed to COmz_2.
        Scheduler.schedule(COmz_2(this, 6, adsHolder, context))
    }
}
