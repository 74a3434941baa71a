package com.velvovik.internal.lastpagead

import android.content.Intent
import com.velvovik.internal.mediation.lastPageAd
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdPresenter
import errors.AdError2

/**
 * The library's own full-screen ad (network 31): a page with a short countdown before it can
 * be closed, shown in [LastPageActivity].
 */
class LastPageAd(unitId: String) : AdAgent(31, unitId), AdPresenter {

    init {
        sourceName = "LastPage"
        revenuePrecision = 0
    }

    override fun show(listener: AdEventListener2) {
        setListener(listener)
        val activity = listener.findActivity(this) ?: return
        lastPageAd = this
        try {
            activity.startActivity(Intent(activity, LastPageActivity::class.java))
        } catch (e: Throwable) {
            lastPageAd = null
            onAdFailedToShow(AdError2(0, e.toString()))
        }
    }
}
