/*
 * Groups an Int count, EdgeXX edges and PageInfoX paging state; nothing here ties count to
 * edges.size.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode.models

data class EdgeMediaToParentComment(
    val count: Int,
    val edges: List<EdgeXX>,
    val page_info: PageInfoX
)
