/*
 * Video DASH details, keeping the manifest untyped as Any.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode.models

data class DashInfo(
    val is_dash_eligible: Boolean,
    val number_of_qualities: Int,
    val video_dash_manifest: Any
)
