package com.velvovik.mediation.core

/**
 * Request for a rewarded ad.
 */
interface AdCallback : AdRequest2
