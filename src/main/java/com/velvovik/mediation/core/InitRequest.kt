package com.velvovik.mediation.core

/**
 * The initialization of one network adapter, given to [MediationAdapter.initAds]; the adapter
 * reports success or failure on it.
 */
interface InitRequest : AdKeyProvider
