/** Stand-in for the Google Mobile Ads SDK, package com.google.ads.mediation: the base of Google's own mediation adapters. */
package com.google.ads.mediation

abstract class AbstractAdViewAdapter
