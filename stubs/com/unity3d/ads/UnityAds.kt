/**
 * Stand-in for the Unity Ads SDK, package com.unity3d.ads: initialization with a game id, and
 * loading and showing placements. A placement id that contains "nofill" gets no fill, an empty
 * one is an invalid argument, and nothing loads before initialization; any other placement is
 * filled. A shown ad is a plain view naming Unity over the activity; a tap completes it.
 * Callbacks run on the main thread.
 */
package com.unity3d.ads

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

object UnityAds {
    @JvmStatic
    val version = "4.12.0"
    var isInitialized = false
        private set
    internal val main = Handler(Looper.getMainLooper())
    private val loaded = HashSet<String>()

    enum class UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED }
    enum class UnityAdsLoadError { INITIALIZE_FAILED, INTERNAL_ERROR, INVALID_ARGUMENT, NO_FILL, TIMEOUT }
    enum class UnityAdsShowError { NOT_INITIALIZED, NOT_READY, VIDEO_PLAYER_ERROR, INVALID_ARGUMENT, NO_CONNECTION, ALREADY_SHOWING, INTERNAL_ERROR }
    enum class UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    /** An empty game id fails. */
    @JvmStatic
    fun initialize(context: Context, gameId: String, testMode: Boolean, listener: IUnityAdsInitializationListener?) {
        main.post {
            if (gameId.isEmpty()) {
                listener?.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "Game id is empty")
            } else {
                isInitialized = true
                listener?.onInitializationComplete()
            }
        }
    }

    /** Why a placement is not filled, or null when it is. */
    internal fun loadError(placementId: String): UnityAdsLoadError? = when {
        !isInitialized -> UnityAdsLoadError.INITIALIZE_FAILED
        placementId.isEmpty() -> UnityAdsLoadError.INVALID_ARGUMENT
        placementId.contains("nofill") -> UnityAdsLoadError.NO_FILL
        else -> null
    }

    @JvmStatic
    fun load(placementId: String, options: UnityAdsLoadOptions, listener: IUnityAdsLoadListener) {
        main.post {
            val error = loadError(placementId)
            if (error != null) {
                listener.onUnityAdsFailedToLoad(placementId, error, "Placement $placementId: $error")
            } else {
                loaded += placementId
                listener.onUnityAdsAdLoaded(placementId)
            }
        }
    }

    @JvmStatic
    fun show(activity: Activity, placementId: String, options: UnityAdsShowOptions, listener: IUnityAdsShowListener) {
        if (!loaded.remove(placementId)) {
            main.post { listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement $placementId is not loaded") }
            return
        }
        val root = activity.window.decorView as ViewGroup
        val view = label(activity, "Unity ad").apply { setBackgroundColor(Color.WHITE) }
        view.setOnClickListener {
            root.removeView(view)
            listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED)
        }
        root.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        listener.onUnityAdsShowStart(placementId)
    }

    internal fun label(context: Context, text: String): TextView = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setBackgroundColor(Color.LTGRAY)
    }
}

interface IUnityAdsInitializationListener {
    fun onInitializationComplete()

    fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError?, message: String?)
}

interface IUnityAdsLoadListener {
    fun onUnityAdsAdLoaded(placementId: String?)

    fun onUnityAdsFailedToLoad(placementId: String?, error: UnityAds.UnityAdsLoadError?, message: String?)
}

interface IUnityAdsShowListener {
    fun onUnityAdsShowFailure(placementId: String?, error: UnityAds.UnityAdsShowError?, message: String?)

    fun onUnityAdsShowStart(placementId: String?)

    fun onUnityAdsShowClick(placementId: String?)

    fun onUnityAdsShowComplete(placementId: String?, state: UnityAds.UnityAdsShowCompletionState?)
}

class UnityAdsLoadOptions {
    fun setAdMarkup(markup: String) {}

    fun setObjectId(id: String?) {}
}

class UnityAdsShowOptions {
    fun setObjectId(id: String?) {}
}
