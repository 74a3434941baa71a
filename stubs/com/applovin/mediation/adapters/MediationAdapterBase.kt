/**
 * Stand-in for the AppLovin MAX mediation-adapter API, package com.applovin.mediation.adapters:
 * the base of network adapters, which MAX creates by class name with the SDK instance.
 */
package com.applovin.mediation.adapters

import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.sdk.AppLovinSdk

abstract class MediationAdapterBase(val wrappingSdk: AppLovinSdk) : MaxAdapter
