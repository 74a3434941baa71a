/*
 * Builds bid requests for one bidder on top of BidRequest. It writes consent into ext, a signal
 * segment into user.data, a display manager into the impression, and SDK and adapter versions into
 * publisher.ext.installed_sdk under app. onSignalsReady stores collectionTimeMs, which writeUser
 * sends along with signalData. Until signals arrive, the time it reports stays 0.
 */
package com.velvovik.internal.bidding.source

import com.velvovik.internal.bidding.BidRequest
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.mediation.NetworkConfig
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.BannerAd2
import org.json.JSONStringer

class YsoBiddingSource(context: NetworkConfig, request: ContentRequest, endpoint: String) :
    BidRequest(context, request, endpoint) {

    @JvmField
    var collectionTimeMs: Int = 0

    /**
     * The base writeExt is not called. The consent flag requires isAvailable, but the TCF string
     * does not.
     */
    override fun writeExt(writer: JSONStringer) {
        val consentData = SdkServices.consentData
        if (consentData.isAvailable) {
            consentData.getBoolean("")?.let {
                writer.key("consent").value(if (it) 1L else 0L)
            }
        }
        consentData.getString("")?.let {
            writer.key("tcf_consent_string").value(it)
        }
    }

    override fun writeUser(writer: JSONStringer) {
        super.writeUser(writer)
        // Every segment value, including the collection time, is written as a string.
        writer.key("data").array().`object`()
            .key("id").value("1")
            .key("name").value("Publisher Passed")
            .key("segment").array().`object`()
            .key("is_cached").value("false")
            .key("signal").value(signalData)
            .key("signal_collection_time_ms").value(collectionTimeMs.toString())
            .endObject().endArray().endObject().endArray()
    }

    override fun writeImpression(writer: JSONStringer) {
        super.writeImpression(writer)
        writer.key("displaymanager").value("cas_ai_mediation")
    }

    override fun onSignalsReady(signalData: String) {
        // Stores the request's elapsed time when signals arrive, truncated to Int, before the base
        // class handles the signals.
        collectionTimeMs = request.elapsedMs().toInt()
        super.onSignalsReady(signalData)
    }

    override fun writeBannerSize(banner: BannerAd2, writer: JSONStringer) {
        banner as BannerContent
        writer.key("w").value(banner.adSize.width)
            .key("h").value(banner.adSize.height)
    }

    override fun writeApp(writer: JSONStringer) {
        super.writeApp(writer)
        writer.key("publisher").`object`()
            .key("ext").`object`()
            .key("installed_sdk").`object`()
            .key("id").value("YSO_BIDDING")
        // With no adapter, installed_sdk holds only its id.
        request.adapter?.let {
            writer.key("sdk_version").writeSdkVersion(it.getSDKVersion())
            writer.key("adapter_version").writeSdkVersion(it.getAdapterVersion())
        }
        // Closes installed_sdk, ext and publisher, which were opened above, in reverse order.
        writer.endObject().endObject().endObject()
    }

    // Always writes major, minor and micro; missing or invalid parts become 0.
    private fun JSONStringer.writeSdkVersion(version: String) {
        val dest = `object`()
        val parts = version.split('.')
        arrayOf("major", "minor", "micro").forEachIndexed { index, key ->
            dest.key(key)
            // For example, "4.2" gives 4, 2, 0 because the missing third part throws and is
            // caught, and "1.x.3" gives 1, 0, 3.
            val number = try {
                parts[index].toInt()
            } catch (e: Throwable) {
                0
            }
            dest.value(number)
        }
        endObject()
    }
}
