/*
 * Yields, in list order, each provider of a RemoteConfig whose id or label matches and that has a
 * positive entry at its own position in some eCPM row. The next match is fetched ahead into
 * nextItem, so hasNext only tests that field and next hands it out, then resumes the search from
 * the saved index.
 */
package com.velvovik.internal.content

import com.velvovik.internal.mediation.NetworkConfig
import com.velvovik.internal.mediation.RemoteConfig

internal class MediationUnitIterator(
    @JvmField val table: RemoteConfig?,
    @JvmField val kind: Int,
    @JvmField val key: String?
) : Iterator<NetworkConfig> {

    @JvmField
    var nextItem: NetworkConfig? = null

    /**
     * Next provider position to inspect; it is bumped before each check, so a matched provider is
     * never revisited.
     */
    @JvmField
    var index = 0

    init {
        advance()
    }

    // Moves to the next provider that has a positive value in any row of the table.
    // Kinds below 32 are matched by id, others by label.
    fun advance() {
        // A null table leaves the iterator empty.
        table ?: return
        val kind = kind
        val ecpmTable = table.ecpmTable
        var index: Int
        val providers = table.providers
        if (kind < 32) {
            while (true) {
                index = this.index
                if (index >= providers.size) break
                this.index = index + 1
                val config = providers[index]
                if (config.id == kind) {
                    for (buf in ecpmTable) {
                        // Null or too-short rows are skipped, and zero does not count: with
                        // providers A and B of id 5 and one row [0, 2.0], A fails and B matches.
                        if (buf != null && (buf.getOrNull(index) ?: continue) > 0f) {
                            nextItem = config
                            return
                        }
                    }
                }
            }
            return
        }

        while (true) {
            index = this.index
            if (index >= providers.size) break
            this.index = index + 1
            val config = providers[index]
            if (config.label == key) {
                for (buf in ecpmTable) {
                    if (buf != null && (buf.getOrNull(index) ?: continue) > 0f) {
                        nextItem = config
                        return
                    }
                }
            }
        }
    }

    override fun next(): NetworkConfig {
        // Throws NullPointerException if hasNext is false.
        val result = nextItem!!
        nextItem = null
        advance()
        return result
    }

    override fun hasNext(): Boolean {
        return nextItem != null
    }
}
