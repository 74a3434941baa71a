/**
 * Stand-in for the AppLovin MAX SDK, class com.applovin.impl.mediation.MaxRewardImpl: the reward
 * MAX reports when the network gave no amount.
 */
package com.applovin.impl.mediation

import com.applovin.mediation.MaxReward

class MaxRewardImpl private constructor(override val label: String, override val amount: Int) : MaxReward {
    companion object {
        @JvmStatic
        fun createDefault(): MaxReward = MaxRewardImpl("", 0)
    }
}
