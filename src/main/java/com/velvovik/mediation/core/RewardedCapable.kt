package com.velvovik.mediation.core

/**
 * Request for an app-open ad; [isRewardGranted] tells whether a reward was granted on it.
 */
interface RewardedCapable : AdRequest2 {
    var isRewardGranted: Boolean
        get() = false
        set(value) {}
}
