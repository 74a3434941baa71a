/**
 * Stand-in for the AppLovin MAX mediation-adapter API, package
 * com.applovin.mediation.adapter.parameters: what MAX tells an adapter about the ad unit it loads
 * for (server parameters come from the ad unit's waterfall settings).
 */
package com.applovin.mediation.adapter.parameters

import android.os.Bundle
import com.applovin.mediation.MaxAdFormat

open class MaxAdapterInitializationParameters(val serverParameters: Bundle = Bundle())

class MaxAdapterResponseParameters(
    val adUnitId: String,
    val adFormat: MaxAdFormat,
    val thirdPartyAdPlacementId: String,
    serverParameters: Bundle,
    val customParameters: Bundle = Bundle()
) : MaxAdapterInitializationParameters(serverParameters)
