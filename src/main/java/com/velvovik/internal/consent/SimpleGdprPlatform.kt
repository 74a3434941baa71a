/*
 * Provides a built-in consent form for when no other platform is used. `showConsentForm` first
 * decides from the stored consent data and preferences whether a status can be reported at once.
 * Only status 0 leads to building a bottom sheet, filling it through `populate` and keeping it in
 * `dialog`. A button click or an error dismisses the sheet and reports through the base class.
 * `reportStatus` is overridden, so calls that reach it end the flow with 12.
 */
package com.velvovik.internal.consent

import android.app.Activity
import android.app.Dialog
import android.content.SharedPreferences
import android.graphics.Color
import android.preference.PreferenceManager
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.room.nJR_2
import com.velvovik.internal.services.SdkServices
import com.fendeno.sealdownloader.R
import java.lang.ref.WeakReference
import com.google.android.material.bottomsheet.BottomSheetDialog as SheetDialog

internal class SimpleGdprPlatform : ConsentFlowBase(), View.OnClickListener {

    /**
     * Set only once a sheet has been shown. `dismissDialog` clears it, so each show starts fresh.
     */
    var dialog: Dialog? = null

    // Fills the consent texts and wires the buttons of the dialog layout.
    fun populate(dialog: Dialog, activity: Activity) {
        dialog.findViewById<TextView?>(R.id.cas_consent_body)?.apply {
            val appName = activity.packageManager.getApplicationLabel(activity.applicationInfo)
            // A null or empty `placement` falls back to the default policy link.
            val privacyLink = placement?.takeIf { it.isNotEmpty() } ?: "https://cas.ai/privacy-policy-3/"
            text = Html.fromHtml(
                "$appName personalizes your advertising experience by showing you ads" +
                        " that our partners believe are more relevant and useful to you." +
                        " Refer to our <a href=\"$privacyLink\">Privacy Policy</a> for details.",
                32
            )
            // Without this movement method the policy link in the text would not react to taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
        // Only the accept button is required (`!!`). If it is missing this throws, and the outer
        // catch in `showConsentForm` turns that into status 10.
        dialog.findViewById<Button?>(R.id.cas_consent_accept)!!.run {
            setOnClickListener(this@SimpleGdprPlatform)
            backgroundTintList = null
        }
        dialog.findViewById<TextView?>(R.id.cas_consent_decline)?.run {
            setOnClickListener(this@SimpleGdprPlatform)
            // Under "ccpa" the decline label becomes the do-not-sell text.
            if (SdkServices.consentData.regulation == "ccpa")
                text = resources.getText(R.string.cas_consent_do_not_sell)
        }
        // Always adds three rows: two fixed ones and a third whose wording depends on the
        // regulation.
        dialog.findViewById<LinearLayout?>(R.id.cas_consent_agrees)?.let { agreesLayout ->
            agreesLayout.addView(
                createBenefitRow(
                    activity,
                    "You would like a personalized ad experience",
                    R.drawable.cas_megaphone
                )
            )
            agreesLayout.addView(
                createBenefitRow(
                    activity,
                    "You help to keep our content free for everyone",
                    R.drawable.cas_heart
                )
            )
            if (SdkServices.consentData.regulation == "ccpa") {
                agreesLayout.addView(
                    createBenefitRow(
                        activity,
                        "You authorize the sale or sharing of device information",
                        R.drawable.cas_file
                    )
                )
            } else {
                agreesLayout.addView(
                    createBenefitRow(
                        activity,
                        "You authorize the store or access to device information",
                        R.drawable.cas_file
                    )
                )
            }
        }
    }

    /**
     * `IllegalArgumentException` is swallowed silently and other throwables are logged. `dialog`
     * is cleared in every case.
     */
    fun dismissDialog() {
        try {
            dialog?.dismiss()
        } catch (_: IllegalArgumentException) {
        } catch (e: Throwable) {
            Log.println(Log.WARN, "CAS.AI", "Consent Flow: Dismiss dialog failed: $e")
        }
        dialog = null
    }

    // Any status routed through here ends the flow as failed without UI context (12).
    override fun reportStatus(status: Int) {
        dismissDialog()
        super.reportStatus(12)
    }

    override fun showConsentForm() {
        // Any sheet left from an earlier call is closed before deciding again.
        dismissDialog()
        val consentData = SdkServices.consentData
        // 0 shows the form; 3 obtained, 4 not required, 5 unavailable.
        var reportStatus = 5
        // A `consentData.status` of 1 skips all checks and reports 5. Otherwise: `formDismissed`
        // gives 0. A stored `IABTCF_PurposeConsents` gives 3. With a known regulation and no
        // `forceTesting`, no GDPR and not "ccpa" gives 4, else `defaultStatus`. Without one,
        // `debugGeography` 1 gives `defaultStatus` and any other value gives 4. For example,
        // "ccpa" with GDPR not required yields `defaultStatus`.
        if (consentData.status != 1) {
            reportStatus = if (formDismissed) {
                0
            } else {
                // The preferences are reused through the weak reference in `nJR_2.aux`. If it is
                // empty or collected, they are loaded again and cached.
                var preferences = nJR_2.aux?.get() as SharedPreferences?
                if (preferences == null) {
                    preferences = PreferenceManager.getDefaultSharedPreferences(
                        SdkServices.contextService.getContext().applicationContext
                    )
                    nJR_2.aux = WeakReference(preferences)
                }
                if (preferences.contains("IABTCF_PurposeConsents")) {
                    3
                } else if (!forceTesting && consentData.regulation != null) {
                    if (!consentData.isGdprRequired && consentData.regulation != "ccpa") 4
                    else consentData.defaultStatus
                } else {
                    Log.println(Log.WARN, "CAS.AI", "Consent Flow: Debugging geography $debugGeography")
                    if (debugGeography != 1) 4 else consentData.defaultStatus
                }
            }
        }

        // Any nonzero status is reported directly, without showing a sheet.
        if (reportStatus != 0) {
            dismissDialog()
            return super.reportStatus(reportStatus)
        }
        try {
            // Without an activity the method returns with nothing shown or reported.
            val activity = findActivity() ?: return
            // The reflective build is tried first. The fallback applies the same settings through
            // direct calls.
            val dialog = try {
                ConsentPlatformFactory.createBottomSheetDialog(activity)
            } catch (e: Throwable) {
                // Fallback sheet when the Material bottom sheet cannot be created
                SheetDialog(activity).apply {
                    setCancelable(false)
                    dismissWithAnimation = true
                    setContentView(R.layout.cas_consent_layout)
                    behavior.apply {
                        isDraggable = false
                        // 3 expands the sheet fully
                        setState(3)
                    }
                }
            }
            populate(dialog, activity)
            dialog.show()
            // Stored only after `show()` succeeds, so a failed show leaves nothing to dismiss
            // later.
            this.dialog = dialog
        } catch (e: Throwable) {
            // Any failure while building, filling or showing the sheet ends the flow with 10.
            Log.println(Log.ERROR, "CAS.AI", "Consent Flow: Create GDPR dialog failed: $e")

            dismissDialog()
            super.reportStatus(10)
        }
    }

    override fun requestConsentInfoUpdate() {
        // Marks the info as updated, then runs the form decision at once.
        infoUpdated = true
        showConsentForm()
    }

    override fun onClick(view: View?) {
        // 1 accepted, 2 declined
        val status = when (view?.id) {
            R.id.cas_consent_accept -> 1
            R.id.cas_consent_decline -> 2
            else -> return
        }
        // Disabling the tapped view blocks a second click before the sheet closes.
        view?.isEnabled = false
        dismissDialog()
        super.reportStatus(status)
    }

    companion object {
        @JvmStatic
        fun createBenefitRow(activity: Activity, text: String, iconRes: Int): TextView {
            return TextView(activity).apply {
                this.text = text
                setTextColor(Color.BLACK)
                val displayMetrics = activity.resources.displayMetrics
                // Converts 5 dp to pixels with rounding. For example, density 2.0 gives 10.5,
                // which becomes 10 px.
                compoundDrawablePadding = (5 * displayMetrics.density + 0.5f).toInt()
                setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)
            }
        }
    }
}
