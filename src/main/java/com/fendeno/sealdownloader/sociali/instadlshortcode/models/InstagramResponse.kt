/*
 * Combines non-null Data, Extensions with its is_final flag, and a status String, compared by
 * value as a data class.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode.models

data class InstagramResponse(
    val data: Data,
    val extensions: Extensions,
    val status: String
)
