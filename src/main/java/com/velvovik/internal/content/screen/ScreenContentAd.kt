/*
 * Holds the request state for a full-screen ad and carries whether a reward was granted.
 * rewardGranted stays null until it is set, and isRewardGranted reads null as false.
 * onRequestFinished copies the flag from another ScreenContentAd. loadAd reports a presenter as
 * loaded at once through onAdLoaded, with a null first argument.
 */
package com.velvovik.internal.content.screen

import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.core.AdCallback
import com.velvovik.mediation.core.AdLifecycle
import com.velvovik.mediation.core.AdPresenter
import com.velvovik.mediation.core.AdRequest2 as AdRequest
import com.velvovik.mediation.core.RewardedCapable
import com.velvovik.sdk.AdFormat
import adtypes.AdRenderConfig
import app.fsm.AdStateMachine

class ScreenContentAd(format: AdFormat, casId: String)
    : ContentRequest(format, casId), RewardedCapable,
    AdLifecycle, AdCallback {

    var rewardGranted: Boolean? = null
    var controller: AdStateMachine? = null

    override var isRewardGranted: Boolean
        get() = rewardGranted ?: false
        set(value) {
            rewardGranted = value
        }

    override fun onRequestFinished(request: AdRequest) {
        if (request is ScreenContentAd) {
            rewardGranted = request.rewardGranted
        }
    }

    override fun loadAd(ad: AdPresenter) {
        onAdLoaded(null, ad)
    }

    override fun onDismiss(cause: Int) {
    }

    override fun onFailure(value: AdRenderConfig) {
    }
}
