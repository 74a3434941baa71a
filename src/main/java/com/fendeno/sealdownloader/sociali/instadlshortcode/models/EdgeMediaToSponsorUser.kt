/*
 * Holds only an untyped edge list; its elements are plain Any values.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode.models

data class EdgeMediaToSponsorUser(
    val edges: List<Any>
)
