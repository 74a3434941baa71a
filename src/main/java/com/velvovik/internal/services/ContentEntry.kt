package com.velvovik.internal.services

import com.velvovik.mediation.core.Ad2

/**
 * An ad shown to the user, remembered until expireAt (millis).
 */
class ContentEntry(@JvmField val ad: Ad2, @JvmField val expireAt: Long)
