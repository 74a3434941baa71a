package com.fendeno.sealdownloader.sociali.instadlshortcode.models

/**
 * The post itself: a single image or video, or a sidecar ("GraphSidecar") whose children are in
 * edge_sidecar_to_children. Fields the post omits are null after parsing.
 */
data class XdtShortcodeMedia(
    val __typename: String,
    val id: String,
    val shortcode: String,
    val display_url: String,
    val display_resources: List<DisplayResource>?,
    val dimensions: Dimensions?,
    val dash_info: DashInfo?,
    val is_video: Boolean,
    val video_url: String?,
    val owner: Owner?,
    val edge_sidecar_to_children: EdgeSidecarToChildren?,
    val edge_media_to_caption: EdgeMediaToCaption?,
    val edge_media_preview_like: EdgeMediaPreviewLike?,
    val edge_media_preview_comment: EdgeMediaPreviewComment?,
    val edge_media_to_parent_comment: EdgeMediaToParentComment?,
    val edge_media_to_hoisted_comment: EdgeMediaToHoistedComment?,
    val edge_media_to_sponsor_user: EdgeMediaToSponsorUser?,
    val edge_media_to_tagged_user: EdgeMediaToTaggedUser?,
    val edge_web_media_to_related_media: EdgeWebMediaToRelatedMedia?
)
