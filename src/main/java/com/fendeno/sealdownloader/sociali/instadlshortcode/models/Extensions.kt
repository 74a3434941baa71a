/*
 * Carries a single non-null Boolean, is_final, and no other state.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode.models

data class Extensions(
    val is_final: Boolean
)
