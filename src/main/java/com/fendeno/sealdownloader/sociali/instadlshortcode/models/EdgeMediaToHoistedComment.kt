/*
 * Wraps one list of edges typed as Any, so callers must cast each element.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode.models

data class EdgeMediaToHoistedComment(
    val edges: List<Any>
)
