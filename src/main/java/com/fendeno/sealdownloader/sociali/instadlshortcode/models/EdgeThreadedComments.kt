/*
 * Pairs an Int count and untyped Any edges with PageInfo paging state.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode.models

data class EdgeThreadedComments(
    val count: Int,
    val edges: List<Any>,
    val page_info: PageInfo
)
