package com.velvovik.mediation.core

import com.velvovik.mediation.api.AdEventListener2

/**
 * A full-screen ad: [show] puts it on screen and reports to the listener.
 */
interface AdPresenter : Ad2 {
    fun show(listener: AdEventListener2)
}
