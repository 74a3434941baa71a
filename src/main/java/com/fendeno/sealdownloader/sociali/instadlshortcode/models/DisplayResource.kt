/*
 * One image source URL with its configured width and height.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode.models

data class DisplayResource(
    val config_height: Int,
    val config_width: Int,
    val src: String
)
