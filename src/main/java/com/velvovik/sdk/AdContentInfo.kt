package com.velvovik.sdk

/**
 * What the library knows about one impression: the network, the unit, the revenue.
 */
interface AdContentInfo
