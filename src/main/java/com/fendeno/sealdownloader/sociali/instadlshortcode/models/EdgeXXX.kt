/*
 * Wraps exactly one non-null NodeXXX, exposed as its node property.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode.models

data class EdgeXXX(
    val node: NodeXXX
)
