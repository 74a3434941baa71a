package com.velvovik.mediation.core

/**
 * A load result that loads into the request on its own; the request calls [load] right after the
 * adapter returned it, and the loader answers through the request's callbacks.
 */
interface AdLoader2 : AdResult {
    fun load(request: AdRequest2)
}
