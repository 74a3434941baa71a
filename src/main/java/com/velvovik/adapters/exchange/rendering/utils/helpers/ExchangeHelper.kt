package com.velvovik.adapters.exchange.rendering.utils.helpers

import android.util.Log
import com.velvovik.adapters.exchange.rendering.bidding.data.bid.Bid
import com.velvovik.adapters.exchange.rendering.bidding.data.bid.BidInfo
import com.velvovik.internal.services.HttpRequestTask
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/** The exchange client's HTTP: its client, the source of its requests, and bid notices. */
object ExchangeHelper {
    /** The app the requests come from. */
    @JvmStatic
    @Volatile
    var source: String? = null

    /** The library's HTTP client (its connections and threads), with a limit for a whole call. */
    @JvmStatic
    val client: OkHttpClient = HttpRequestTask.client.newBuilder().callTimeout(15, TimeUnit.SECONDS).build()

    /**
     * Fills the OpenRTB macros of a notice URL or markup: the auction and bid ids, the price,
     * the currency and the loss reason (event).
     */
    @JvmStatic
    fun applyMacros(text: String, bid: Bid, bidInfo: BidInfo, event: Int, price: Double, lossPrice: Double): String =
        text.replace("\${AUCTION_ID}", bid.bidId)
            .replace("\${AUCTION_BID_ID}", bidInfo.id)
            .replace("\${AUCTION_PRICE}", price.toString())
            .replace("\${AUCTION_MIN_TO_WIN}", lossPrice.toString())
            .replace("\${AUCTION_CURRENCY}", bid.currency.ifEmpty { "USD" })
            .replace("\${AUCTION_LOSS}", event.toString())

    /** Sends a notice (win, billing or loss) with its macros filled; the answer is not read. */
    @JvmStatic
    fun sendTracking(url: String, bid: Bid, bidInfo: BidInfo, event: Int, price: Double, lossPrice: Double) {
        val request = try {
            Request.Builder().url(applyMacros(url, bid, bidInfo, event, price, lossPrice)).build()
        } catch (e: IllegalArgumentException) {
            Log.w("CAS.AI", "Exchange: invalid notice URL $url")
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.w("CAS.AI", "Exchange: notice failed: $e")
            }

            override fun onResponse(call: Call, response: Response) {
                response.close()
            }
        })
    }
}
