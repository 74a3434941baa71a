/*
 * Wraps exactly one non-null NodeX, exposed as its node property.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode.models

data class EdgeX(
    val node: NodeX
)
