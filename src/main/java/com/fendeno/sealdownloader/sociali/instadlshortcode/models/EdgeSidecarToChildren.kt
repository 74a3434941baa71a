/*
 * Wraps a list of EdgeXXX items, each of which holds exactly one NodeXXX.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode.models

data class EdgeSidecarToChildren(
    val edges: List<EdgeXXX>
)
