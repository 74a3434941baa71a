package com.velvovik.adapters.exchange

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Stand-in for the library's exchange server: a local OpenRTB bidder on 127.0.0.1. It answers a
 * bid request from what it asks: an impression whose placement (tagid) contains "nofill" gets no
 * bid (204); any other gets one bid at its floor (at least $1) with a web creative naming the
 * exchange, or a VAST video for a video impression. Point the library at it with
 * ExchangeEndpoints.bidRequestUrl = server.url.
 */
class ExchangeServer {

    @JvmField
    val requests = java.util.Collections.synchronizedList(ArrayList<JSONObject>())

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)

    val url: String
        get() = "http://127.0.0.1:${server.address.port}/openrtb2/auction"

    fun start(): ExchangeServer {
        server.createContext("/openrtb2/auction") { exchange ->
            val request = JSONObject(String(exchange.requestBody.readBytes(), Charsets.UTF_8))
            requests.add(request)
            val imp = request.optJSONArray("imp")?.optJSONObject(0)
            val tagId = imp?.optString("tagid").orEmpty()
            if (imp == null || tagId.isEmpty() || tagId.contains("nofill")) {
                exchange.sendResponseHeaders(204, -1)
            } else {
                val body = bid(request, imp).toString().toByteArray(Charsets.UTF_8)
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.write(body)
            }
            exchange.close()
        }
        server.start()
        return this
    }

    private fun bid(request: JSONObject, imp: JSONObject): JSONObject {
        val video = imp.has("video")
        val format = imp.optJSONObject("banner")?.optJSONArray("format")?.optJSONObject(0)
        val markup = if (video) {
            """<VAST version="3.0"><Ad><InLine><Creatives><Creative><Linear><MediaFiles><MediaFile type="video/mp4">http://127.0.0.1/exchange.mp4</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>"""
        } else {
            "<html><body><a onclick=\"exchange.click('http://127.0.0.1/landing')\">Exchange ad</a></body></html>"
        }
        val bid = JSONObject()
            .put("id", "bid-${requests.size}")
            .put("impid", imp.optString("id"))
            .put("price", maxOf(imp.optDouble("bidfloor", 0.0), 1.0))
            .put("adm", markup)
            .put("crid", "exchange-creative")
            .put("w", format?.optInt("w") ?: 320)
            .put("h", format?.optInt("h") ?: 50)
        return JSONObject()
            .put("id", request.optString("id"))
            .put("bidid", "auction-${requests.size}")
            .put("cur", "USD")
            .put("seatbid", org.json.JSONArray().put(JSONObject().put("seat", "exchange").put("bid", org.json.JSONArray().put(bid))))
    }

    fun stop() {
        server.stop(0)
    }
}
