package com.velvovik.adapters.exchange.api.data

/** What a placement of the exchange asks for. */
enum class AdFormat { BANNER, INTERSTITIAL, VAST }
