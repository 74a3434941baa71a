package com.velvovik.adapters.exchange.rendering.models

/** Where the ad is placed: in the app's layout or over it. */
enum class PlacementType { INLINE, INTERSTITIAL }

/** How much of the screen the ad takes. */
enum class ScreenMode { INLINE, FULLSCREEN }
