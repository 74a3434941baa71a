/*
 * Holds the shared state and control loop of a consent platform. run() is the single entry point:
 * it is called on activity resume, on a delayed retry and when fallback installs a new platform,
 * and it either requests consent info or shows the form, depending on infoUpdated. Subclasses
 * report outcomes through reportStatus, which retries, waits for the next resumed activity or
 * hands the status to the consent flow manager. Entry points check that this instance is still the
 * manager's platform, so a replaced platform's scheduled runs do nothing. fallbackToSimpleGdpr
 * swaps in a SimpleGdprPlatform that carries over these settings.
 */
package com.velvovik.internal.consent

import android.app.Activity
import android.util.Log
import com.velvovik.internal.services.SdkServices
import com.velvovik.sdk.base.Scheduler
import com.google.android.ump.ConsentDebugSettings
import com.velvovik.internal.content.screen.ScreenAdController

abstract class ConsentFlowBase : Runnable {

    var placement: String? = null
    var lastActivity: Activity? = null
    var formDismissed = false
    var resumeEnabled = true
    var debugGeography = ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA
    /**
     * Counts the retries left for status 11; each retry uses one and is scheduled 1000 ms later,
     * so with retryCount 2 the third 11 goes to the manager.
     */
    var retryCount = 0
    /**
     * Subclasses set this after a successful info update; it decides which branch run takes.
     */
    var infoUpdated = false
    var forceTesting = false

    abstract fun requestConsentInfoUpdate()

    abstract fun showConsentForm()

    fun onActivityResumed(activity: Activity) {
        // After status 12 lastActivity is null, so any resumed activity passes this check and
        // restarts the flow, while the same activity resuming again does not.
        if (resumeEnabled && activity != lastActivity) {
            if (SdkServices.debugMode) {
                Log.println(
                    Log.DEBUG,
                    "CAS.AI",
                    "Consent Flow: Open new dialog on Activity resumed"
                )
            }
            lastActivity = activity
            run()
        }
    }

    open fun reportStatus(status: Int) {
        val manager = SdkServices.consentFlowManager
        // Reports from a platform that has already been replaced are dropped.
        if (manager.platform != this) return
        when {
            // Retry after a delay while attempts remain
            status == 11 && retryCount > 0 -> {
                retryCount--
                Scheduler.schedule(1000, this)
            }
            // Wait for the next resumed activity
            status == 12 && resumeEnabled -> {
                lastActivity = null
            }
            else -> {
                manager.resetWithStatus(status)
                lastActivity = null
            }
        }
    }

    fun findActivity(): Activity? {
        // Prefers the remembered activity and falls back to the current one; each rejection below
        // reports status 12, which with resumeEnabled clears lastActivity and waits for a resume.
        var activity = lastActivity
        if (activity == null) {
            activity = SdkServices.contextService.currentActivity()
        }
        activity ?: let {
            Log.println(
                Log.ERROR,
                "CAS.AI",
                "Consent Flow: Activity is null"
            )
            reportStatus(12)
            return null
        }
        if (activity.window == null) {
            Log.println(
                Log.ERROR,
                "CAS.AI",
                "Consent Flow: Activity with null windows is passed in."
            )
            reportStatus(12)
            return null
        }
        if (activity.isDestroyed) {
            Log.println(
                Log.ERROR,
                "CAS.AI",
                "Consent Flow: Activity is destroyed"
            )
            reportStatus(12)
            return null
        }

        // A visible fullscreen ad also counts as no usable activity, so the form never opens over
        // it.
        if (ScreenAdController.currentScreenAd != null) {
            Log.println(
                Log.WARN,
                "CAS.AI",
                "Consent Flow: Fullscreen Ad is visible"
            )
            reportStatus(12)
            return null
        }

        lastActivity = activity
        return activity
    }

    fun fallbackToSimpleGdpr() {
        val manager = SdkServices.consentFlowManager
        if (manager.platform != this) return
        // A failing SimpleGdprPlatform ends the flow with status 10 instead of creating another of
        // itself.
        if (this is SimpleGdprPlatform) {
            manager.resetWithStatus(10)
        } else {
            manager.platformType = 1
            if (SdkServices.debugMode) {
                Log.println(
                    Log.DEBUG,
                    "CAS.AI",
                    "Consent Flow: Create Simple GDPR platform"
                )
            }
            // infoUpdated is not copied, so the new platform starts with requestConsentInfoUpdate;
            // it becomes the manager's platform before run, so its own platform check passes.
            val gdpr = SimpleGdprPlatform()
            gdpr.lastActivity = lastActivity
            gdpr.placement = placement
            gdpr.resumeEnabled = resumeEnabled
            gdpr.formDismissed = formDismissed
            gdpr.forceTesting = forceTesting
            gdpr.debugGeography = debugGeography
            gdpr.retryCount = retryCount
            manager.platform = gdpr
            gdpr.run()
        }
    }

    final override fun run() {
        if (SdkServices.consentFlowManager.platform != this) {
            return // Switched to another platform
        }
        if (infoUpdated) {
            showConsentForm()
        } else {
            requestConsentInfoUpdate()
        }
    }
}
