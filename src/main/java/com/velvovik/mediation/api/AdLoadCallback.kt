package com.velvovik.mediation.api

import com.velvovik.mediation.AdController
import com.velvovik.mediation.core.Ad2
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.AdResult
import errors.AdError2

/**
 * The loader a request reports to: the agent it created, then the loaded ad or the failure.
 */
interface AdLoadCallback : AdController {
    fun setCurrentAd(request: AdRequest2, ad: AdResult?)

    fun onAdLoaded(request: AdRequest2?, ad: Ad2)

    fun onAdLoadFailed(request: AdRequest2, error: AdError2)
}
