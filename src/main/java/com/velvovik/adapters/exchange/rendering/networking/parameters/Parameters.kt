/*
 * Builds an OpenRTB bid request in pieces: each ParamProvider writes its part into the BidRequest
 * a BidRequestHolder carries. Objects such as imp, device, app, regs and user are created on first
 * use through obj and imp. A provider does nothing when the holder or its request is null.
 * ScreenParam and DeviceParam both write into device, so their keys end up in one map.
 */
package com.velvovik.adapters.exchange.rendering.networking.parameters

import android.content.res.Resources
import android.os.Build
import com.velvovik.adapters.exchange.AdConfig2
import com.velvovik.adapters.exchange.api.data.AdFormat
import com.velvovik.adapters.exchange.configuration.AdUnitConfig
import com.velvovik.adapters.exchange.rendering.models.openrtb.BidRequest
import com.velvovik.adapters.exchange.rendering.sdk.ExchangeSdk
import com.velvovik.adapters.exchange.rendering.sdk.deviceData.managers.DeviceManager
import com.velvovik.internal.services.SdkServices
import java.io.Serializable
import java.util.Locale
import java.util.UUID

/** Holds the bid request the parameter providers write into. */
class BidRequestHolder : Serializable {
    /**
     * Starts as an empty request. It can be set to null, and then every provider returns without
     * writing.
     */
    var request: BidRequest? = BidRequest()
}

/** Writes one part of a bid request. */
interface ParamProvider {
    fun applyTo(holder: BidRequestHolder?)
}

/** The impression's placement and floor, and the request's id and test flag. */
class ConfigParam : ParamProvider {
    var config: AdUnitConfig? = null

    override fun applyTo(holder: BidRequestHolder?) {
        val request = holder?.request ?: return
        val config = config ?: return
        // A fresh id on each call, so applying ConfigParam twice gives the request a new id.
        request.values["id"] = UUID.randomUUID().toString()
        if (SdkServices.testMode) request.values["test"] = 1
        val imp = request.imp()
        imp["tagid"] = config.configId
        // The floor is the config's cost per mille as a double in USD, e.g. 0.5f becomes 0.5.
        imp["bidfloor"] = config.costPerMille.toDouble()
        imp["bidfloorcur"] = "USD"
    }
}

/** What the impression shows: banner sizes, or a full-screen ad or video; and the screen size. */
class ScreenParam(
    private val config: AdUnitConfig,
    private val resources: Resources?,
    private val browserCallable: Boolean
) : ParamProvider {
    override fun applyTo(holder: BidRequestHolder?) {
        val request = holder?.request ?: return
        val imp = request.imp()
        imp["clickbrowser"] = if (browserCallable) 0 else 1
        // VAST wins over INTERSTITIAL when both are present, and both mark the impression instl=1.
        // Any other format set sends the config's banner sizes, which is an empty format list when
        // sizes is empty.
        when {
            AdFormat.VAST in config.formats -> {
                imp["instl"] = 1
                imp["video"] = linkedMapOf<String, Any?>("mimes" to arrayListOf("video/mp4"), "protocols" to arrayListOf(2, 3, 5, 6))
            }
            AdFormat.INTERSTITIAL in config.formats -> {
                imp["instl"] = 1
                imp["banner"] = linkedMapOf<String, Any?>("format" to arrayListOf(linkedMapOf("w" to 320, "h" to 480)))
            }
            else -> imp["banner"] = linkedMapOf<String, Any?>(
                "format" to ArrayList(config.sizes.map { linkedMapOf("w" to it.width, "h" to it.height) })
            )
        }
        resources?.displayMetrics?.let {
            val device = request.obj("device")
            // Screen size in density-independent units, truncated: 1080 px at density 2.625 gives
            // 411.
            device["w"] = (it.widthPixels / it.density).toInt()
            device["h"] = (it.heightPixels / it.density).toInt()
            device["pxratio"] = it.density.toDouble()
        }
    }
}

/** The device: user agent, advertising id, type, system, language and connection. */
class DeviceParam : ParamProvider {
    override fun applyTo(holder: BidRequestHolder?) {
        val request = holder?.request ?: return
        val info = SdkServices.deviceInfo
        val device = request.obj("device")
        device["ua"] = info.userAgent
        // ifa and carrier are left out when unknown rather than sent as null.
        info.advertisingId?.let { device["ifa"] = it }
        device["lmt"] = info.limitAdTracking
        device["devicetype"] = info.deviceType
        device["make"] = Build.MANUFACTURER
        device["model"] = info.hardwareVersion
        device["os"] = "android"
        device["osv"] = Build.VERSION.RELEASE
        device["language"] = Locale.getDefault().language
        device["connectiontype"] = SdkServices.networkMonitor.getConnectionType()
        info.carrier?.let { device["carrier"] = it }
    }
}

/** The app; with the placement's config also the publisher (the exchange account). */
class AppParam(private val config: AdUnitConfig? = null) : ParamProvider {
    override fun applyTo(holder: BidRequestHolder?) {
        val request = holder?.request ?: return
        val info = SdkServices.deviceInfo
        val app = request.obj("app")
        SdkServices.contextService.getApplication()?.let { app["bundle"] = it.packageName }
        info.appName?.let { app["name"] = it }
        info.appVersion?.let { app["ver"] = it }
        info.storeUrl?.let { app["storeurl"] = it }
        // The publisher is written only when a config was given and an account id exists.
        if (config != null) AdConfig2.accountId?.let { app["publisher"] = linkedMapOf<String, Any?>("id" to it) }
    }
}

/** Regulations: COPPA and GDPR, with the user's consent string. */
class RegsParam : ParamProvider {
    override fun applyTo(holder: BidRequestHolder?) {
        val request = holder?.request ?: return
        val regs = request.obj("regs")
        regs["coppa"] = if (ExchangeSdk.coppa) 1 else 0
        (ExchangeSdk.managers.deviceManager as? DeviceManager)?.gdprFlag?.takeIf { it == 0 || it == 1 }?.let {
            regs["ext"] = linkedMapOf<String, Any?>("gdpr" to it)
        }
        // The consent string goes under user.ext, which creates user if needed.
        ExchangeSdk.consent?.let { request.obj("user")["ext"] = linkedMapOf<String, Any?>("consent" to it) }
    }
}
