/*
 * Holds one bid parsed from an OpenRTB JSON answer and builds its notice urls. parseBidResponse
 * walks the seatbid arrays and returns the first bid that matches the auction; it keeps the bid's
 * JSON so that creativeId and buildNoticeUrl can read fields from it later. getNoBidReason turns
 * the answer's nbr code into text when no bid came.
 */
package com.velvovik.mediation.bidding

import org.json.JSONObject

/**
 * One bid of an OpenRTB answer: its price, markup (adm) and the bid object with its notice urls.
 */
class BidResponse(
    @JvmField val json: JSONObject?,
    @JvmField val seat: String,
    @JvmField val bidId: String,
    @JvmField val currency: String,
    @JvmField val price: Double,
    @JvmField val markup: String?,
    /** The id of the bid request this answers (the response's "id"). */
    private val requestId: String = ""
) {
    /** A bid known only by its price. */
    constructor(price: Double) : this(null, "", "", "USD", price, null)

    /**
     * Null when crid is absent or empty, and also for a bid known only by its price, since its
     * json is null.
     */
    val creativeId: String?
        get() = json?.optString("crid")?.takeIf { it.isNotEmpty() }

    /**
     * The notice url under name (nurl, burl, lurl) with its OpenRTB macros filled, or null when
     * the bid has none.
     */
    fun buildNoticeUrl(name: String, price: Double, clearingPrice: Double, reason: String): String? {
        val url = json?.optString(name)?.takeIf { it.isNotEmpty() } ?: return null
        // The clearing price fills AUCTION_PRICE and the bid's own price fills AUCTION_MIN_TO_WIN.
        // For example, buildNoticeUrl("nurl", 1.5, 1.2, "") turns "p=${AUCTION_PRICE}" into
        // "p=1.2".
        return url.replace("\${AUCTION_PRICE}", clearingPrice.toString())
            .replace("\${AUCTION_MIN_TO_WIN}", price.toString())
            .replace("\${AUCTION_LOSS}", reason)
            .replace("\${AUCTION_ID}", requestId)
            .replace("\${AUCTION_CURRENCY}", currency)
    }

    companion object {
        @JvmStatic
        fun parseBidResponse(
            auctionId: String,
            jresponse: JSONObject
        ): BidResponse? {
            // An empty answer object gives null without looking at seatbid.
            return if (jresponse.length() != 0) {
                val seatbids = jresponse.optJSONArray("seatbid")
                if (seatbids != null) {
                    val length = seatbids.length()
                    for (seatN in 0 until length) {
                        // getJSONObject throws a JSONException when an array element is not an
                        // object.
                        val seat = seatbids.getJSONObject(seatN)
                        val jbids = seat.optJSONArray("bid")
                        if (jbids != null) {
                            val bidsLength = jbids.length()
                            for (bidN in 0 until bidsLength) {
                                val jbid = jbids.getJSONObject(bidN)
                                if (jbid.length() != 0) {
                                    // A seat with a single bid takes it whatever its impid. With
                                    // more bids the impid must equal auctionId: given impids "a"
                                    // and "b" and auctionId "b", the second bid is chosen. Empty
                                    // bid objects are skipped.
                                    if (jbids.length() == 1 || jbid
                                            .optString("impid") == auctionId
                                    ) {

                                        // seat comes from the seat object, while bidid, cur and id
                                        // come from the top level. cur defaults to USD and price
                                        // to 0.0. optString gives "" rather than null when adm is
                                        // absent.
                                        return BidResponse(
                                            jbid,
                                            seat.optString("seat"),
                                            jresponse.optString("bidid"),
                                            jresponse.optString("cur", "USD"),
                                            jbid.optDouble("price", 0.0),
                                            jbid.optString("adm"),
                                            jresponse.optString("id"))
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when no seat held a matching bid.
                null
            } else null
        }
        @JvmStatic
        fun getNoBidReason(jresponse: JSONObject): String {
            // optInt gives 0 when nbr is absent or not a number, so those answers fall to "No
            // bid", as do codes outside 1 to 10.
            return when (jresponse.optInt("nbr")) {
                1 -> "Technical Error"
                2 -> "Invalid Request"
                3 -> "Known Web Spider"
                4 -> "Suspected Non-Human Traffic"
                5 -> "Cloud, Data center, or Proxy IP"
                6 -> "Unsupported Device"
                7 -> "Blocked Publisher or Site"
                8 -> "Unmatched User"
                9 -> "Daily Reader Cap Met"
                10 -> "Daily Domain Cap Met"
                else -> "No bid"
            }
        }
    }
}
