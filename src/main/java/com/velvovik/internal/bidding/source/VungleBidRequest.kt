/*
 * Builds the JSON bid request for the Vungle endpoint by overriding BidRequest's writer hooks.
 * Each hook adds Vungle fields to one shared JSONStringer. JSONStringer returns itself from every
 * call, so locals such as ext, native and vungle are the same writer, and each object a hook opens
 * must be closed before that hook returns. The bid token goes into the impression, the app id and
 * optional publisher into the app object, and a consent flag into the request ext.
 */
package com.velvovik.internal.bidding.source

import com.velvovik.internal.bidding.BidRequest
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.mediation.NetworkConfig
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.NativeAdRequest as AdFormat
import org.json.JSONStringer

class VungleBidRequest(
    networkConfig: NetworkConfig,
    contentRequest: ContentRequest,
    endpoint: String,
    val appId: String,
    val publisherId: String
) : BidRequest(networkConfig, contentRequest, endpoint) {

    init {
        // Runs once when the object is built, so the version entry is already on the content
        // request before any write hook is called.
        contentRequest.put("16.0.0", "cas_mediation_ver")
    }

    override fun writeExt(stringer: JSONStringer) {
        super.writeExt(stringer)
        val ext = stringer.key("ext").`object`()
        val njt = SdkServices.consentData
        // Consent is written only when the data is available and gives a non-null Boolean: true
        // becomes "1" and false "0"; otherwise ext is still opened and closed, empty.
        if (njt.isAvailable) {
            val consent = njt.getBoolean("")
            if (consent != null) {
                ext.key("consent").value(if (consent) "1" else "0")
            }
        }
        ext.endObject()
    }

    override fun writeNativeRequest(format: AdFormat, stringer: JSONStringer) {
        val native = stringer.key("native").`object`()
        // The native request is a fixed JSON text stored as a string value, so JSONStringer
        // escapes its quotes; the format argument does not change it.
        native.key("request").value("{\"native\":{\"ver\":\"1.2\",\"context\":1,\"privacy\":1,\"eventtrackers\":[{\"event\":1,\"methods\":[1,2]}],\"assets\":[{\"id\":1,\"title\":{\"len\":140}},{\"id\":2,\"img\":{\"type\":1,\"hmin\":50,\"wmin\":50}},{\"id\":3,\"img\":{\"type\":3,\"hmin\":200,\"wmin\":200}},{\"id\":4,\"data\":{\"type\":1,\"len\":25}},{\"id\":5,\"data\":{\"type\":2,\"len\":140}},{\"id\":6,\"data\":{\"type\":3}},{\"id\":7,\"data\":{\"type\":4}},{\"id\":8,\"data\":{\"type\":6}},{\"id\":9,\"data\":{\"type\":11,\"len\":25}},{\"id\":10,\"data\":{\"type\":12,\"len\":25}},{\"id\":11,\"video\":{\"mimes\":[\"video\\/mp4\"],\"minduration\":5,\"maxduration\":60,\"protocols\":[2,3,5,6]}}]}}")
        native.key("ver").value("1.2")
        stringer.key("api").array().value(5L).endArray()
        stringer.key("battr").array().value(5L).endArray()
        native.endObject()
    }

    override fun writeImpression(stringer: JSONStringer) {
        super.writeImpression(stringer)
        stringer.key("displaymanager").value("Vungle")
        request.adapter?.let { adapter ->
            stringer.key("displaymanagerver").value(adapter.getSDKVersion())
        }
        // Opens ext and then vungle, so the two closes below must run in this order; JSONStringer
        // throws on mismatched nesting.
        val vungle = stringer.key("ext").`object`().key("vungle").`object`()
        vungle.key("bid_token").value(signalData)
        vungle.endObject()
        stringer.endObject()
        // The empty video object is added only for video formats, after ext is closed.
        if (request.format.isVideo) {
            stringer.key("video").`object`().endObject()
        }
    }

    override fun writeApp(stringer: JSONStringer) {
        super.writeApp(stringer)
        stringer.key("id").value(appId)
        // An empty publisherId leaves the publisher object out entirely.
        if (publisherId.length > 0) {
            val publisher = stringer.key("publisher").`object`()
            publisher.key("id").value(publisherId)
            publisher.endObject()
        }
    }
}
