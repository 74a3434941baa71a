package com.velvovik.adapters.applovin.core

import com.applovin.mediation.MaxAd
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * Stores the native ad bound to [targetAd] in [holder] and reports references without an ad.
 */
internal class AdRefPredicate(
    private val targetAd: MaxAd,
    private val holder: Ref.ObjectRef<AppLovinNativeAd?>
) : Lambda<Boolean>(1), (WeakReference<AppLovinNativeAd>) -> Boolean {

    /**
     * Returns true for a cleared reference or for an ad whose adInfo was nulled by destroy, so
     * callers can drop it. A match is stored in holder but still kept.
     */
    override fun invoke(nadRef: WeakReference<AppLovinNativeAd>): Boolean {
        val nad = nadRef.get()
        val contentAd = nad?.let {
            val info = it.adInfo
            if (info === targetAd) {
                holder.element = nad
            }
            info
        }
        return contentAd == null
    }
}
