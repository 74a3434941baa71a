/*
 * Adjusts the bid request JSON and the win handling of BidRequest for two payload shapes chosen by
 * variant. Variant 0 is one shape and any other value is the CasExchange shape. Each override
 * fills one section of the JSON that the base class writes through a shared JSONStringer, and most
 * overrides call super before they append keys. Consent comes from SdkServices.consentData, and
 * variant 1 also decides ad-id use from the IABTCF_PurposeConsents preference. For variant 0,
 * bidResponse is read back from the bid JSON's ext.signaldata.
 */
package com.velvovik.internal.bidding.source

import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.room.nJR_2
import com.velvovik.internal.bidding.BidRequest
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.mediation.NetworkConfig
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.NativeAdRequest
import com.velvovik.sdk.AdFormat
import java.lang.ref.WeakReference
import org.json.JSONStringer

/**
 * variant is fixed for the instance. The when branches test for 0 and send every other value to
 * the CasExchange shape, but canUseAdIds, onWon and writeApp change behaviour only for exactly 1.
 */
class CasBiddingSource(context: NetworkConfig, request: ContentRequest, endpoint: String, @JvmField val variant: Int) :
    BidRequest(context, request, endpoint) {

    /**
     * Only variant 0 writes anything here, and the base writeExt is never called. The consent flag
     * needs isAvailable and a non-null value, while the TCF string is written whenever it is
     * present.
     */
    override fun writeExt(writer: JSONStringer) {
        when (variant) {
            0 -> {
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
        }
    }

    override fun writeUser(writer: JSONStringer) {
        when (variant) {
            0 -> {
                super.writeUser(writer)
                // Adds user.data as one object whose segment array holds one object carrying
                // signalData.
                writer.key("data").array().`object`()
                    .key("segment").array().`object`().key("signal").value(signalData)
                    .endObject().endArray().endObject().endArray()
            }
            else -> {  // CasExchange
                super.writeUser(writer)
                // The CasExchange consent is looked up under its own key; when it is absent, no
                // ext object is written.
                val consent = SdkServices.consentData.getString("CASExchange")
                if (consent != null) {
                    writer.key("ext").`object`().key("consent").value(consent).endObject()
                }
            }
        }
    }

    override fun canUseAdIds(): Boolean {
        return when (variant) {
            1 -> { // CasExchange: IAB TCF purpose consent check
                // Reuses SharedPreferences held weakly in nJR_2.aux. If the reference is missing
                // or was cleared, the default preferences are loaded from the application context
                // and a new WeakReference is cached.
                val preferences: SharedPreferences = nJR_2.aux?.get()
                    ?: PreferenceManager.getDefaultSharedPreferences(
                        SdkServices.contextService.getContext().applicationContext
                    ).also { nJR_2.aux = WeakReference(it) }
                val purposeConsents = preferences.getString("IABTCF_PurposeConsents", null)
                // Only the first character counts: '1' grants, '0' denies, and any other character
                // or a missing or empty string gives null.
                val purposeConsent: Boolean? =
                    if (!purposeConsents.isNullOrEmpty()) when (purposeConsents[0]) {
                        '1' -> true
                        '0' -> false
                        else -> null
                    } else null
                // The result is false only when the first character is '0'. For example, "0111"
                // gives false, while "1000", "x" or no stored value gives true.
                purposeConsent != false && (purposeConsent != false || !SdkServices.consentData.isAvailable)
            }
            else -> super.canUseAdIds()
        }
    }

    override fun writeNativeRequest(format: NativeAdRequest, writer: JSONStringer) {
        when (variant) {
            // Variant 0 sends no native object. For other variants, the native request is a JSON
            // document passed as a string value, so JSONStringer escapes its quotes instead of
            // nesting it as an object.
            0 -> {} // not written for variant 0
            else -> writer.key("native").`object`()
                .key("request").value(
                    "{\"native\":{" +
                            "\"ver\":\"1.2\"," +
                            "\"context\":1," +
                            "\"privacy\":1," +
                            "\"eventtrackers\":[{\"event\":1,\"methods\":[1,2]}]," +
                            "\"assets\":[" +
                            "{\"id\":1,\"title\":{\"len\":140}}," +
                            "{\"id\":2,\"img\":{\"type\":1,\"hmin\":50,\"wmin\":50}}," +
                            "{\"id\":3,\"img\":{\"type\":3,\"hmin\":200,\"wmin\":200}}," +
                            "{\"id\":4,\"data\":{\"type\":1,\"len\":25}}," +
                            "{\"id\":5,\"data\":{\"type\":2,\"len\":140}}," +
                            "{\"id\":6,\"data\":{\"type\":3}}," +
                            "{\"id\":7,\"data\":{\"type\":4}}," +
                            "{\"id\":8,\"data\":{\"type\":6}}," +
                            "{\"id\":9,\"data\":{\"type\":11,\"len\":25}}," +
                            "{\"id\":10,\"data\":{\"type\":12,\"len\":25}}" +
                            "]}}"
                )
                .key("ver").value("1.2").endObject()
        }
    }

    override fun writeImpression(writer: JSONStringer) {
        when (variant) {
            0 -> {
                super.writeImpression(writer)
                // Banner formats are checked before typeId. For example, typeId 2 maps to
                // "rewarded", and an unlisted typeId still writes ad_type, with an empty string.
                val placementType = if (request.format.isBanner()) "banner" else when (request.format.typeId()) {
                    1 -> "interstitial"
                    2 -> "rewarded"
                    3 -> "appopenad"
                    4 -> "native"
                    else -> ""
                }
                writer.key("ext").`object`().key("ad_type").value(placementType).endObject()
            }
            else -> { // CasExchange
                super.writeImpression(writer)
                // These keys go into the same impression object that super.writeImpression just
                // filled.
                writer.key("displaymanager").value("cas")
                writer.key("displaymanagerver").value("4.0.1-rc5")
                writer.key("clickBrowser").value(0L)
                // Only AdFormat.REWARDED, exactly, gets ext.prebid.is_rewarded_inventory set to 1.
                if (request.format == AdFormat.REWARDED){
                    writer.key("ext").`object`().key("prebid").`object`()
                        .key("is_rewarded_inventory").value(1L)
                        .endObject().endObject()
                }
            }
        }
    }

    override fun writeVideo(writer: JSONStringer) {
        when (variant) {
            // Variant 0 writes neither a video nor a banner object. For other variants, rewarded
            // requests describe a video slot and every other format a banner slot, both at pos 7.
            0 -> {} // not written for variant 0
            else -> when {
                request.format == AdFormat.REWARDED -> {
                    writer.key("video").`object`()
                        .key("mimes").array()
                        .value("video/mp4")
                        .value("video/3gpp")
                        .value("video/webm")
                        .value("video/mkv")
                        .endArray()
                        .key("protocols").array().value(2).value(5).endArray()
                        .key("minduration").value(0L)
                        .key("maxduration").value(60L)
                        .key("playbackend").value(2)
                        .key("linearity").value(1L)
                        .key("placement").value(5)
                        .key("delivery").array().value(3L).endArray()
                        .key("pos").value(7L)
                        .writeScreenSize()
                        .endObject()
                }
                else -> {
                    // The writeScreenSize output is written twice: inside the format object and
                    // directly on the banner object.
                    writer.key("banner").`object`()
                        .key("pos").value(7L)
                        .key("format").`object`().writeScreenSize().endObject()
                        .writeScreenSize()
                        .key("api").array().value(3).value(5).value(6).value(7).endArray()
                        .endObject()
                }
            }
        }
    }

    override fun writeBannerSize(banner: BannerAd2, writer: JSONStringer) {
        when (variant) {
            0 -> {
                // The cast requires a BannerContent; any other BannerAd2 throws
                // ClassCastException.
                banner as BannerContent
                writer.key("w").value(banner.adSize.width)
                    .key("h").value(banner.adSize.height)
            }
            else -> {
                banner as BannerContent
                val size = banner.adSize
                writer.key("api").array().value(3).value(5).value(6).value(7).endArray()
                // Adaptive or flexible sizes use fallbackSize as the main w/h and list it first in
                // format, followed by the real size. For example, a fallback of 320x50 with a real
                // size of 360x57 gives w=320, h=50 and format [320x50, 360x57].
                if (size.isAdaptive() || size.isFlexible) {
                    val format = size.fallbackSize()
                    if (format != null) {
                        writer.key("w").value(format.width)
                            .key("h").value(format.height)
                            .key("format").array().`object`()
                            .key("w").value(format.width)
                            .key("h").value(format.height)
                            .endObject().`object`()
                            .key("w").value(size.width)
                            .key("h").value(size.height)
                            .endObject().endArray()
                        // Returning here keeps the block below from writing w, h and format a
                        // second time.
                        return
                    }
                }
                // Fixed sizes, and adaptive or flexible ones with no fallback, use the size itself
                // for w/h and for a single format entry.
                writer.key("w").value(size.width)
                    .key("h").value(size.height)
                    .key("format").array().`object`()
                    .key("w").value(size.width)
                    .key("h").value(size.height)
                    .endObject().endArray()
            }
        }
    }

    override fun onWon(content: ContentRequest, price: Double, loss: Int) {
        when (variant) {
            1 -> { // CasExchange: pass the bid size and loss url to the content
                // With no bidResult, nothing is copied and only super.onWon runs; w and h are
                // stored only when the bid JSON has them.
                bidResult?.let { result ->
                    result.json?.let { json ->
                        json.opt("w")?.let { content.put(it, "cas_exchange_w") }
                        json.opt("h")?.let { content.put(it, "cas_exchange_h") }
                    }
                    // The backslash stops Kotlin string interpolation, so the literal
                    // ${AUCTION_LOSS} placeholder is passed, with the same price given for both
                    // price arguments.
                    result.buildNoticeUrl("lurl", price, price, "\${AUCTION_LOSS}")?.let {
                        content.put(it, "cas_loss_url")
                    }
                }
                // super.onWon runs only after the extra values are already in content.
                super.onWon(content, price, loss)
            }
            else -> super.onWon(content, price, loss)
        }
    }

    override fun writeApp(writer: JSONStringer) {
        when (variant) {
            1 -> { // CasExchange add cas SDK information
                super.writeApp(writer)
                // Adds ext.cas.ver after the base app keys, inside the app object the base class
                // has open.
                writer.key("ext").`object`()
                    .key("cas").`object`()
                    .key("ver").value("4.0.1-rc5")
                    .endObject().endObject()
            }
            else -> super.writeApp(writer)
        }
    }

    override val bidResponse: String?
        get() = when (variant) {
            // Variant 0 returns the bid JSON's ext.signaldata as text, or null when any level
            // along that path is missing.
            0 -> bidResult?.json?.optJSONObject("ext")?.opt("signaldata")?.toString()
            else -> super.bidResponse
        }
}
