package com.velvovik.mediation.core

/**
 * The refresh state of a view request.
 */
interface ViewAdRequest {
    var loadState: Int
    var autoRefresh: Boolean
}
