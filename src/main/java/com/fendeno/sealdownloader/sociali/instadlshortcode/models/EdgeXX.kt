/*
 * Wraps exactly one non-null NodeXX, exposed as its node property.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode.models

data class EdgeXX(
    val node: NodeXX
)
