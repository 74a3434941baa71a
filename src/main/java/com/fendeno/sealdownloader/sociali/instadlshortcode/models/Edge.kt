/*
 * Edge wrapper holding exactly one Node.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode.models

data class Edge(
    val node: Node
)
