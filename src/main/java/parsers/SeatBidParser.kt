/*
 * Builds a SeatBid from one seat object of a bid response. A null input gives null. A seat with no
 * bid array gives an empty bid list. Each object in the array becomes one BidInfo.
 */
package parsers

import com.velvovik.adapters.exchange.rendering.bidding.data.bid.BidInfo
import com.velvovik.adapters.exchange.rendering.bidding.data.bid.SeatBid
import com.velvovik.adapters.exchange.rendering.models.openrtb.bidRequests.BidRequestExtras
import org.json.JSONObject

/** Reads one seat of an OpenRTB bid response. */
object SeatBidParser {
    @JvmStatic
    fun parse(json: JSONObject?): SeatBid? {
        json ?: return null
        // The null fallback keeps a missing seat name null rather than an empty string.
        val array = json.optJSONArray("bid") ?: return SeatBid(json.optString("seat", null), emptyList())
        // mapNotNull drops array entries that are not objects. A missing w, h or price reads as 0,
        // and a missing id as an empty string. Missing markup, creative id and the three urls stay
        // null.
        val bids = (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map {
            BidInfo(
                id = it.optString("id"),
                price = it.optDouble("price", 0.0),
                markup = it.optString("adm", null),
                creativeId = it.optString("crid", null),
                width = it.optInt("w"),
                height = it.optInt("h"),
                winUrl = it.optString("nurl", null),
                clickUrl = it.optString("burl", null),
                eventUrl = it.optString("lurl", null),
                extras = it.optJSONObject("ext")?.let { ext -> BidRequestExtras.parse(ext) }
            )
        }
        return SeatBid(json.optString("seat", null), bids)
    }
}
