/*
 * Comment preview: a count plus Edge items, each wrapping a Node.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode.models

data class EdgeMediaPreviewComment(
    val count: Int,
    val edges: List<Edge>
)
