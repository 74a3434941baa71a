/*
 * Carries a single Int count and no edge list beside it.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode.models

data class EdgeOwnerToTimelineMedia(
    val count: Int
)
