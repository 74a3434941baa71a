package adtypes

/**
 * A listener on an ad view (see listeners.BannerAdListener).
 */
interface AdViewListener
