/*
 * Caption wrapper holding a list of EdgeX entries.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode.models

data class EdgeMediaToCaption(
    val edges: List<EdgeX>
)
