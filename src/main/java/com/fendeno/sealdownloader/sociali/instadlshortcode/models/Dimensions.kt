/*
 * Integer height and width of a media item.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode.models

data class Dimensions(
    val height: Int,
    val width: Int
)
