package com.velvovik.mediation

/**
 * One ad network entry of the remote configuration, as adapters see it.
 */
interface NetworkInfo {
    val label: String
}
