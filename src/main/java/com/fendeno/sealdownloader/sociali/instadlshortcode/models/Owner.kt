/*
 * Immutable record of an account: its id, username, profile picture URL and verified flag.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode.models

data class Owner(
    val id: String,
    val is_verified: Boolean,
    val profile_pic_url: String,
    val username: String
)
