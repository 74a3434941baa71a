/*
 * Immutable record of one media item, pairing display and video URLs with Dimensions, DashInfo and
 * flags such as is_video.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode.models

/**
 * Every property is non-null; the seven typed Any hold values that callers must cast before use.
 */
data class NodeXXX(
    val __typename: String,
    val accessibility_caption: String,
    val dash_info: DashInfo,
    val dimensions: Dimensions,
    val display_url: String,
    val fact_check_information: Any,
    val fact_check_overall_rating: Any,
    val gating_info: Any,
    val has_audio: Boolean,
    val id: String,
    val is_video: Boolean,
    val media_overlay_info: Any,
    val media_preview: String,
    val sensitivity_friction_info: Any,
    val shortcode: String,
    val tracking_token: String,
    val upcoming_event: Any,
    val video_play_count: Any,
    val video_url: String,
    val video_view_count: Int
)
