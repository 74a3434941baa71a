package com.velvovik.mediation.core

/**
 * An ad whose loading has a part on the main thread: [loadUi] runs there after [AdLoader2.load].
 */
interface MainThreadAd : Ad2 {
    fun loadUi(request: AdRequest2)
}
