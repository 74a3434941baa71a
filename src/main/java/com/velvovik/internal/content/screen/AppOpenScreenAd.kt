package com.velvovik.internal.content.screen

import androidx.fragment.app.FragmentActivity
import com.velvovik.sdk.AdFormat

/**
 * App open ad: a full-screen ad of the app-open units ("oEcpm"), shown when the app comes to
 * the foreground ([com.velvovik.internal.services.ReturnAdManager]).
 */
internal class AppOpenScreenAd(
    activity: FragmentActivity, casId: String
) : ScreenAdController(activity, casId, AdFormat.APP_OPEN)
