/*
 * Paging state: the cursor to resume after, and whether another page exists.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode.models

data class PageInfo(
    val end_cursor: String?,
    val has_next_page: Boolean
)
