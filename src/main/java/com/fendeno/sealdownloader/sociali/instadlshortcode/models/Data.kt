/*
 * Wraps the single xdt_shortcode_media object of the response.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode.models

data class Data(
    val xdt_shortcode_media: XdtShortcodeMedia
)
