package com.velvovik.mediation.core

/**
 * A banner ad that loads its next ad itself instead of being replaced by a new load.
 */
interface DeferredLoadAd : Ad2
