package com.velvovik.mediation.core

/**
 * What an adapter returns for a load: an ad ([Ad2]) or a loader that fills the request itself
 * ([AdLoader2]).
 */
interface AdResult
