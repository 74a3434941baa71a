package com.fendeno.sealdownloader.sociali.instadlshortcode.models

/**
 * The post query's "variables": which post to fetch.
 */
data class ShortcodePayload(
    val shortcode: String
)
