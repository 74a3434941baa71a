package support

import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.velvovik.mediation.core.Ad2
import errors.AdError2
import java.util.Locale

/**
 * ironSource results in the library's terms: errors, the mediated network and revenue of a
 * loaded ad, and its impression revenue.
 */
object IronSourceErrorFix {

    /** No fill codes of ironSource: no ads to show, banner, rewarded and interstitial no fill. */
    private val NO_FILL = setOf(509, 606, 1058, 1158)

    private fun toError(code: Int, message: String?): AdError2 = when (code) {
        in NO_FILL -> AdError2(3, message)
        520 -> AdError2(9, message)
        else -> AdError2(0, message)
    }

    @JvmStatic
    fun convertError(error: IronSourceError?): AdError2 =
        if (error == null) AdError2.INTERNAL_ERROR else toError(error.errorCode, error.errorMessage)

    @JvmStatic
    fun convertLevelPlayError(error: LevelPlayAdError): AdError2 = toError(error.errorCode, error.errorMessage)

    fun LevelPlayAdError.toAdError(): AdError2 = convertLevelPlayError(this)

    /** An ad another network served through ironSource is told apart by that network's name. */
    @JvmStatic
    fun applyNetwork(ad: Ad2, network: String?) {
        if (network.isNullOrEmpty() || network.lowercase(Locale.ENGLISH) == "ironsource") return
        ad.sourceId = 32
        ad.sourceName = network
    }

    /** 1 for a bid's price, 2 for an estimated one, 0 when unknown. */
    @JvmStatic
    fun toRevenuePrecision(precision: String?): Int = when (precision?.uppercase(Locale.ENGLISH)) {
        "BID" -> 1
        "RATE", "CPM", "ESTIMATED" -> 2
        else -> 0
    }

    /** The loaded ad's network, precision and price (revenue per impression times 1000). */
    @JvmStatic
    fun applyLevelPlayInfo(ad: Ad2, info: LevelPlayAdInfo) {
        applyNetwork(ad, info.adNetwork)
        ad.revenuePrecision = toRevenuePrecision(info.precision)
        ad.costPerMille = info.revenue * 1000.0
        ad.creativeId = info.creativeId
    }

    /** The impression of the ad's auction gives its revenue, reported to its listener. */
    @JvmStatic
    fun reportImpression(ad: Ad2, data: ImpressionData?, auctionId: String?) {
        if (data == null || (auctionId != null && data.auctionId != auctionId)) return
        data.revenue?.let {
            ad.costPerMille = it * 1000.0
            ad.revenuePrecision = toRevenuePrecision(data.precision)
        }
        ad.listener?.onRevenuePaid(ad)
    }
}
