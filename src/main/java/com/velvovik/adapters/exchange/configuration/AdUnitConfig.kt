package com.velvovik.adapters.exchange.configuration

import android.content.pm.ActivityInfo
import com.velvovik.adapters.exchange.AdSize
import com.velvovik.adapters.exchange.api.data.AdFormat
import com.velvovik.adapters.exchange.rendering.models.PlacementType
import com.velvovik.adapters.exchange.rendering.models.ScreenMode

/**
 * What one exchange placement asks for and how its ad renders: the placement (configId), its
 * floor, formats and sizes, and the rendering settings a bid may change.
 */
class AdUnitConfig {
    var configId: String? = null
    var costPerMille = 0f
    val formats = LinkedHashSet<AdFormat>()
    var sizes: List<AdSize> = emptyList()
    var screenMode = ScreenMode.INLINE
    var placementType = PlacementType.INLINE
    var vastEnabled = false
    /** The markup comes in the bid (adm) rather than from the win URL. */
    var useAdm = true
    var winUrl: String? = null
    /** The id of the local broadcasts of this placement's creative (its clicks and closes). */
    val broadcastId = nextBroadcastId++
    var ortbConfig: String? = null
    var orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    /** Seconds before an interstitial can be closed. */
    var closeDelay = 0

    fun setFormat(format: AdFormat) {
        formats.clear()
        formats.add(format)
    }

    fun isVideo() = AdFormat.VAST in formats

    companion object {
        private var nextBroadcastId = 1
    }
}
