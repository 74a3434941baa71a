/** Stand-in for the Google Mobile Ads SDK: the AdMob adapter class, the key of AdMob's network extras in a request. */
package com.google.ads.mediation.admob

import com.google.ads.mediation.AbstractAdViewAdapter

class AdMobAdapter : AbstractAdViewAdapter()
