/*
 * Like preview count, with its edges left untyped as Any.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode.models

data class EdgeMediaPreviewLike(
    val count: Int,
    val edges: List<Any>
)
