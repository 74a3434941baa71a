/*
 * Holds only a like count.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode.models

data class EdgeLikedBy(
    val count: Int
)
