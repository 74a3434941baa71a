package com.fendeno.sealdownloader.sociali.instadlshortcode.models

/**
 * The caption's text.
 */
data class NodeX(
    val text: String
)
