/*
 * Paging state with the same fields and nullability as PageInfo.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode.models

data class PageInfoX(
    val end_cursor: String?,
    val has_next_page: Boolean
)
