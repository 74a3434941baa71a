package com.velvovik.adapters.exchange

/** The exchange account the bid requests are made for (the library id), shared by every request. */
class AdConfig2 {
    companion object {
        @JvmStatic
        @Volatile
        var accountId: String? = null
    }
}

/** A banner size in dp offered to the exchange. */
class AdSize(@JvmField val width: Int, @JvmField val height: Int)

/** Where the library's exchange takes bid requests. */
object ExchangeEndpoints {
    @JvmStatic
    var bidRequestUrl: String = System.getProperty("velvovik.exchange.url") ?: "https://exchange.example/openrtb2/auction"
}
