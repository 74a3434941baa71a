/*
 * Keeps only an edge list typed as Any, so reading it needs casts.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode.models

data class EdgeWebMediaToRelatedMedia(
    val edges: List<Any>
)
