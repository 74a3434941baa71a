/*
 * Holds one List<Any> of edges, with no element type to check against.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode.models

data class EdgeMediaToTaggedUser(
    val edges: List<Any>
)
