/*
 * Stores the result of a consent flow, then notifies the app in a second pass. With the default
 * step 1, the action is mapped to GDPR and CCPA statuses, which are written to the consent data
 * and the CAS shared preferences. The manager is then updated, and a copy of the task with step 0
 * is posted to the main thread. Step 0 only calls the request's dismiss listener. Actions 1 to 4
 * save statuses; any other action skips saving and reaches the manager and listener unchanged.
 */
package com.velvovik.internal.consent

import android.content.Context
import androidx.room.nJR_2
import com.google.android.ump.FormError
import com.velvovik.sdk.base.Scheduler
import com.velvovik.internal.services.SdkServices
import remoteconfig.LogUtils

internal class ConsentSaveTask(
    val action: Int,
    val owner: ConsentFlowManager,
    val step: Int = 1
) : Runnable {

    override fun run() {
        if (step == 0) {
            try {
                // The app's listener hears of every end of the flow: no error for a known status.
                val error = if (action in 3..5) null else FormError(action, "Consent flow failed with status $action")
                owner.request?.dismissListener?.onConsentFormDismissed(error)
            } catch (th: Throwable) {
                // A throwing listener is logged and swallowed, so the main-thread task still
                // finishes.
                LogUtils.log("Consent Flow: On dismiss listener", LogUtils.formatError(": ", th), 6, "CAS.AI")
            }
            return
        }

        var action = action
        val owner = owner
        val njt = SdkServices.consentData
        run {
            when (action) {
                1 -> {
                    njt.gdprStatus = 1
                    njt.ccpaStatus = 2
                }
                2 -> {
                    njt.gdprStatus = 2
                    njt.ccpaStatus = 1
                }
                3 -> {
                    // Action 3 reads the stored IAB strings. For GDPR, a first purpose-consent
                    // character of '1' gives 1, any other character gives 2, and a missing or
                    // empty string gives 0.
                    val string = nJR_2.COR()
                        .getString("IABTCF_PurposeConsents", null)
                    val char: Char? = if (string.isNullOrEmpty()) null
                    else string[0]
                    njt.gdprStatus = if (char == null) 0
                    else if (char == '1') 1
                    else 2

                    val string2 = nJR_2.COR().getString("IABUSPrivacy_String", null)
                    // The third character of the US privacy string sets CCPA: 'Y' gives 1, 'N'
                    // gives 2, and any other character, or a string shorter than three characters,
                    // gives 0.
                    val char2 = if (string2 != null && 2 < string2.length) string2[2] else null
                    njt.ccpaStatus = if (char2 == null) 0
                    else if (char2 == 'Y') 1
                    else if (char2 == 'N') 2
                    else 0
                }
                4 -> {
                    njt.gdprStatus = 0
                    njt.ccpaStatus = 0
                }
                else -> return@run
            }
            // The default 5 only marks a missing key; any value other than 0 or 1 leaves
            // gdprApplies null.
            njt.gdprApplies = when (nJR_2.COR().getInt("IABTCF_gdprApplies", 5)) {
                0 -> false
                1 -> true
                else -> null
            }
            njt.hasPurposeData = nJR_2.COR().contains("IABTCF_PurposeConsents")

            val context = SdkServices.contextService.application
            if (context != null) {
                try {
                    val prefs = context.getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE)
                    val editor = prefs.edit()
                    // Status 0 removes the stored key rather than writing 0, so an unknown status
                    // leaves no value from an earlier save.
                    if (njt.gdprStatus == 0) {
                        editor.remove("privacy_gdpr")
                    } else {
                        editor.putInt("privacy_gdpr", njt.gdprStatus)
                    }
                    if (njt.ccpaStatus == 0) {
                        editor.remove("privacy_ccpa")
                    } else {
                        editor.putInt("privacy_ccpa", njt.ccpaStatus)
                    }
                    editor.apply()
                } catch (th: Throwable) {
                    LogUtils.logError(": ", th, 6, "Service: Edit CAS Prefs failed")
                }
            }

            // Saved actions 1, 2 and 3 are reported as 3, and 4 stays 4. For example, action 1
            // stores GDPR 1 and CCPA 2, then the manager sees 3 and the listener gets no error.
            if (action != 4) {
                action = 3
            }
        }

        owner.status = action
        owner.busy = false
        owner.logStatus(action)
        // The listener runs later, in its own task on the main thread, after busy has been
        // cleared.
        Scheduler.runOnMain(ConsentSaveTask(action, owner, 0))

        if (!SdkServices.isInitialized()) {
            SdkServices.runPendingEvents()
        }
    }
}
