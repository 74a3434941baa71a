/*
 * Runs the consent flow through Google's User Messaging Platform. requestConsentInfoUpdate asks
 * UMP for consent info; its success callback sets infoUpdated and calls showConsentForm, which
 * either reports a final status or loads and shows the form. The class is its own listener for
 * every UMP callback, so each result ends in reportStatus or, through handleFormError, in a retry,
 * a wait for the next activity or a switch to the simple GDPR platform. requestingUpdate keeps one
 * info request in flight at a time, and consentForm holds a loaded form until an activity can show
 * it.
 */
package com.velvovik.internal.consent

import android.content.Context
import android.util.Log
import ads.AdsInitializer
import com.velvovik.internal.services.SdkServices
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

internal class UmpConsentFlow(context: Context) : ConsentFlowBase(),
    UserMessagingPlatform.OnConsentFormLoadSuccessListener,
    UserMessagingPlatform.OnConsentFormLoadFailureListener,
    ConsentInformation.OnConsentInfoUpdateFailureListener,
    ConsentInformation.OnConsentInfoUpdateSuccessListener,
    ConsentForm.OnConsentFormDismissedListener {

    val consentInformation: ConsentInformation
    var consentForm: ConsentForm? = null
    /**
     * Set before the info request and cleared in both of its callbacks; a run that arrives in
     * between returns at once.
     */
    var requestingUpdate = false

    init {
        consentInformation = UserMessagingPlatform.getConsentInformation(context)
    }

    override fun requestConsentInfoUpdate() {
        if (requestingUpdate) return
        val activity = findActivity() ?: return
        val settings = AdsInitializer.settings

        if (SdkServices.debugMode) {
            Log.println(
                Log.VERBOSE,
                "CAS.AI",
                "Consent Flow: Request Consent info update"
            )
        }

        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(
                SdkServices.consentData
                    .coppaStatus == 1
            )
        // A null testDeviceIds is treated as an empty set.
        val testDevices = settings.testDeviceIds ?: HashSet()
        // Debug settings are attached only when testing is forced or `testDeviceIds` is
        // non-empty. Each entry is added as a test device hashed id.
        if (forceTesting || testDevices.isNotEmpty()) {
            val debug = ConsentDebugSettings.Builder(activity)
                .setDebugGeography(debugGeography)
                .setForceTesting(forceTesting)

            for (id in testDevices)
                debug.addTestDeviceHashedId(id)
            params.setConsentDebugSettings(debug.build())
        }
        requestingUpdate = true

        consentInformation.requestConsentInfoUpdate(
            activity,
            params.build(),
            this,
            this
        )
    }

    fun handleFormError(e: FormError) {
        val message = "${e.message} | Code ${e.errorCode}"
        Log.println(Log.ERROR, "CAS.AI", "Consent Flow: $message")

        // Network and timeout errors map to 11, which the base class retries, and a destroyed
        // activity maps to 12, which waits for a resume. Two message prefixes switch to the simple
        // GDPR platform and report nothing here; anything else is 10.
        val errorStatus = when (e.errorCode) {
            FormError.ErrorCode.INTERNAL_ERROR -> {
                if (e.message.startsWith("Invalid response from server")) {
                    fallbackToSimpleGdpr()
                    return
                } else 10
            }
            FormError.ErrorCode.INTERNET_ERROR -> 11
            FormError.ErrorCode.INVALID_OPERATION -> {
                if (e.message == "Activity is destroyed.")
                    12
                else if (e.message.startsWith("Publisher misconfiguration: ")) {
                    fallbackToSimpleGdpr()
                    return
                } else 10
            }
            FormError.ErrorCode.TIME_OUT -> 11
            else -> 10
        }
        reportStatus(errorStatus)
    }

    override fun showConsentForm() {
        // The checks run in this order: not required reports 4, no available form reports 5, and
        // obtained consent reports 3 unless formDismissed is set, which shows the form again even
        // when consent is obtained.
        val status = consentInformation.consentStatus
        if (status == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
            reportStatus(4)
            return
        }
        if (!consentInformation.isConsentFormAvailable) {
            reportStatus(5)
            return
        }
        if (!formDismissed
            && status == ConsentInformation.ConsentStatus.OBTAINED
        ) {
            reportStatus(3)
            return
        }

        // A form loaded earlier, while no activity was usable, is shown now; it is cleared before
        // show so it appears only once.
        consentForm?.let {
            val activity = findActivity() ?: return
            consentForm = null
            if (SdkServices.debugMode) {
                Log.println(
                    Log.DEBUG,
                    "CAS.AI",
                    "Consent Flow: Show Google UMP form"
                )
            }
            it.show(activity, this)
            return
        }

        if (SdkServices.debugMode) {
            Log.println(
                Log.VERBOSE,
                "CAS.AI",
                "Consent Flow: Load Consent form"
            )
        }
        // The form is loaded with the service context, and the activity is looked up again when
        // the load succeeds.
        UserMessagingPlatform.loadConsentForm(
            SdkServices.contextService.getContext(),
            this,
            this
        )
    }

    override fun onConsentFormDismissed(formError: FormError?) {
        // Obtained consent gives status 3 even if the form reported an error, and clearing
        // formDismissed stops later runs from reopening the form.
        if (consentInformation.consentStatus
            == ConsentInformation.ConsentStatus.OBTAINED
        ) {
            if (formError != null) {
                Log.println(
                    Log.ERROR,
                    "CAS.AI",
                    "Consent Flow: Dismissed with error: ${formError.message}"
                )
            }
            formDismissed = false
            reportStatus(3)
        } else if (formError == null) {
            reportStatus(4)
        } else {
            handleFormError(formError)
        }
    }

    override fun onConsentFormLoadFailure(formError: FormError) {
        handleFormError(formError)
    }

    override fun onConsentFormLoadSuccess(form: ConsentForm) {
        // The form is cached before the activity lookup; if findActivity reports 12, the next run
        // shows this form instead of loading another.
        consentForm = form
        val activity = findActivity() ?: return
        consentForm = null
        if (SdkServices.debugMode) {
            Log.println(
                Log.DEBUG,
                "CAS.AI",
                "Consent Flow: Show Google UMP form"
            )
        }
        form.show(activity, this)
    }

    override fun onConsentInfoUpdateFailure(formError: FormError) {
        requestingUpdate = false
        handleFormError(formError)
    }

    override fun onConsentInfoUpdateSuccess() {
        if (SdkServices.debugMode) {
            Log.println(
                Log.VERBOSE,
                "CAS.AI",
                "Consent Flow: Update Consent info success"
            )
        }
        requestingUpdate = false
        infoUpdated = true
        showConsentForm()
    }
}
