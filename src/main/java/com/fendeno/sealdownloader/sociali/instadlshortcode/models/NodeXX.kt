package com.fendeno.sealdownloader.sociali.instadlshortcode.models

/**
 * A top-level comment with its replies.
 */
data class NodeXX(
    val id: String,
    val text: String,
    val created_at: Int,
    val owner: Owner?,
    val edge_liked_by: EdgeLikedBy?,
    val edge_threaded_comments: EdgeThreadedComments?
)
