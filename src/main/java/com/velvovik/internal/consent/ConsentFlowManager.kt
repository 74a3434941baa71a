/*
 * Runs one consent flow at a time. `schedule` takes a `ConsentRequest`, picks a platform object,
 * sets it up from the request and the install state, and hands it to `Scheduler`. The `platform`
 * field marks a running flow, so a second call made while it is set is refused with status 13.
 * `resetWithStatus` clears `platform` and `busy`, then posts a `ConsentSaveTask` that carries the
 * final status. `logStatus` writes a readable status line only in debug mode.
 */
package com.velvovik.internal.consent

import android.app.Application
import android.util.Log
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.AdController
import com.velvovik.sdk.base.Scheduler
import consentflow.ConsentRequest
import remoteconfig.CasConfigService

class ConsentFlowManager : AdController {

    /**
     * Holds the code picked when the platform is disabled: 4 or 5, which is then saved and logged.
     */
    var status = 0

    /**
     * A value of 0 disables any form. A value of 2 tries Google UMP first. Any other nonzero value
     * goes straight to `SimpleGdprPlatform`.
     */
    var platformType = 0

    var request: ConsentRequest? = null
    var platform: ConsentFlowBase? = null
    var busy = false

    override fun getLogTag(): String {
        return "Consent Flow"
    }

    /**
     * Clearing `platform` lets the next `schedule` call be accepted. The save of `newStatus` is
     * posted to `Scheduler` instead of running inline.
     */
    fun resetWithStatus(newStatus: Int) {
        platform = null
        busy = false
        Scheduler.post(ConsentSaveTask(newStatus, this))
    }

    fun logStatus(code: Int) {
        if (SdkServices.debugMode) {
            val message = StringBuilder(80)
            message.append("Consent Flow: ")

            // Any unlisted code, such as 10, is logged as "failed internal".
            val statusMessage = when (code) {
                3 -> "obtained"
                4 -> "not required"
                5 -> "unavailable"
                11 -> "no internet connection"
                12 -> "failed without UI Context"
                13 -> "failed due to another dialog already shown"
                else -> "failed internal"
            }
            message.append("Status: $statusMessage")
            Log.println(Log.DEBUG, "CAS.AI", message.toString())
        }
    }

    fun schedule(flow: ConsentRequest, forceRequest: Boolean, freshInstall: Boolean) {
        // A non-null `platform` means a flow is still running. The call is refused and that flow
        // is left untouched.
        if (platform != null) {
            return logStatus(13)
        }

        // The request is cleared once this call is accepted.
        this.request = null

        // Platform disabled: report unavailable or not required without any form
        if (platformType == 0) {
            // The saved status matches the field: 4 when GDPR is not required, otherwise 5.
            status = if (SdkServices.consentData.isGdprRequired) 5 else 4
            resetWithStatus(status)
            logStatus(status)
            return
        }
        // Without an application no form can be built, so the flow ends with 12. `Unit.also` runs
        // the block and then returns.
        val application = SdkServices.contextService.application ?: return Unit.also {
            resetWithStatus(12)
            logStatus(12)
        }
        var pl: ConsentFlowBase? = null

        // Platform 2 prefers Google User Messaging Platform when it is present
        if (platformType == 2) {
            if (CasConfigService.loadClassOrNull("com.google.android.ump.UserMessagingPlatform") != null) {
                if (SdkServices.debugMode) {
                    Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Create Google User Messaging platform")
                }
                // A thrown error is logged and leaves `pl` null, so the simple platform below is
                // used instead.
                try {
                    pl = ConsentPlatformFactory.createPlatform(application)
                } catch (e: Exception) {
                    Log.println(Log.ERROR, "CAS.AI", "Consent Flow: Failed: $e")
                }
            }
            if (pl == null && SdkServices.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Google User Messaging platform not included in build")
            }
        }
        // Reached for any `platformType` other than 0 and 2, or when UMP is absent or failed.
        if (pl == null) {
            if (SdkServices.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Create Simple GDPR platform")
            }
            pl = SimpleGdprPlatform()
        }

        pl.apply {
            // `forceRequest` becomes `formDismissed`, which `SimpleGdprPlatform.showConsentForm`
            // treats as "show the form" (status 0).
            formDismissed = forceRequest
            placement = null

            debugGeography = flow.debugGeography
            forceTesting = flow.forceTesting

            // Fresh installs get `retryCount` 3, while other starts get `resumeEnabled` instead.
            if (freshInstall) {
                retryCount = 3
            } else {
                resumeEnabled = true
            }
            platform = pl
        }
        // `request` and `busy` are set only after the platform is fully configured. Scheduling
        // comes last.
        request = flow
        busy = true
        Scheduler.schedule(pl)
    }
}
