package com.fendeno.sealdownloader.sociali.instadlshortcode.models

/**
 * A comment shown in the post's preview.
 */
data class Node(
    val id: String,
    val text: String,
    val created_at: Int,
    val owner: Owner?,
    val edge_liked_by: EdgeLikedBy?
)
