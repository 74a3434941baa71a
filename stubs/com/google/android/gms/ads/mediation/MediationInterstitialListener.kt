/** Stand-in for the Google Mobile Ads SDK, package mediation: the listener of an interstitial of a mediation adapter. */
package com.google.android.gms.ads.mediation

import com.google.ads.mediation.AbstractAdViewAdapter

interface MediationInterstitialListener {
    fun onAdOpened(adapter: AbstractAdViewAdapter)

    fun onAdClosed(adapter: AbstractAdViewAdapter)
}
