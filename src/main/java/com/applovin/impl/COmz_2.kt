/*
 * Each run casts target, arg1 and arg2 to the types its kind expects, so whoever builds the task
 * must pair them, or a ClassCastException is thrown. A kind outside 2 to 6 matches no branch and
 * does nothing. The work runs on whichever thread runs this Runnable.
 */
package com.applovin.impl

import android.content.Context
import android.util.Log
import com.velvovik.internal.content.BaseAdContent
import com.velvovik.internal.content.BaseAdLoader2
import com.velvovik.internal.content.CasAdContent
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.ErrorResult
import com.velvovik.internal.mediation.ServiceInitializer
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.Ad2
import com.velvovik.mediation.core.MediationAdapter
import errors.AdError2
import ads.AdScreenHolder
import kotlin.jvm.internal.Ref

/**
 * A task of the ad library, picked by kind: 2 impression revenue, 3 restart a load after the
 * main adapter initialized, 4 collect bidding signals, 5 a shown ad failed, 6 start the library.
 */
internal class COmz_2(
    @JvmField val target: Any,
    @JvmField val kind: Int,
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            2 -> {
                val session = arg1 as CasAdContent
                // The flags come from the shared int box when the task runs, not when it was
                // built.
                val flags = (target as Ref.IntRef).element
                session.mainAdapter.casIdService.notifyEvent(1, session.format, arg2 as Ad2)
                // Logging happens only when debug mode is on and some flag is set, so zero flags
                // never log.
                if (flags != 0 && SdkServices.debugMode) {
                    Log.println(Log.DEBUG, "CAS.AI", "${session.getLogTag()}: Impression revenue flags $flags")
                }
            }
            3 -> (target as BaseAdLoader2).let {
                it.loading = false
                it.loadAd(it.adRequest.format)
            }
            4 -> {
                val request = target as ContentRequest
                try {
                    (arg1 as MediationAdapter).collectSignals(request)
                } catch (e: Throwable) {
                    request.onError(ErrorResult("Collect signals exception", e))
                }
            }
            5 -> (target as BaseAdContent).onAdError(arg1 as Ad2, arg2 as AdError2)
            6 -> {
                val initializer = target as ServiceInitializer
                // Here arg2 is the Context and arg1 the screen holder, the reverse of the order
                // kind 5 uses.
                val adapter = SdkServices.obtainMainAdapter(arg2 as Context, initializer.casId)
                adapter.screenAds = arg1 as AdScreenHolder
                adapter.initListener = initializer.initListener
            }
        }
    }
}
