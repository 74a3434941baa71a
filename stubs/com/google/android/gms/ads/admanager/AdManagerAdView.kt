/** Stand-in for the Google Mobile Ads SDK, package admanager: the Ad Manager banner view (see MobileAds.kt). */
package com.google.android.gms.ads.admanager

import android.content.Context
import com.google.android.gms.ads.BaseAdView

class AdManagerAdView(context: Context) : BaseAdView(context)
