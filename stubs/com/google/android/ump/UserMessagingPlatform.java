package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the consent service (Google UMP): the entry point to the consent information
 * and form.
 */
public final class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    private static final Information INFORMATION = new Information();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return INFORMATION;
    }

    /** Loads the form; it fails when the last request did not ask for one. */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
            OnConsentFormLoadFailureListener onFailure) {
        if (INFORMATION.isConsentFormAvailable()) {
            onSuccess.onConsentFormLoadSuccess(new ConsentForm(INFORMATION));
        } else {
            onFailure.onConsentFormLoadFailure(new FormError(FormError.ErrorCode.INVALID_OPERATION, "No available form"));
        }
    }

    /** The EEA's countries, the UK and Switzerland: where the form asks for consent. */
    private static final List<String> REGULATED = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE",
            "FI", "FR", "DE", "GR", "HU", "IS", "IE", "IT", "LV", "LI", "LT", "LU", "MT", "NL", "NO", "PL", "PT",
            "RO", "SK", "SI", "ES", "SE", "GB", "CH");

    static final class Information implements ConsentInformation {
        /**
         * Kept in memory only, so each process starts at UNKNOWN; the UMP SDK keeps the status
         * across launches.
         */
        int status = ConsentStatus.UNKNOWN;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            ConsentDebugSettings debug = params.debugSettings;
            boolean eea = debug != null && debug.debugGeography != ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_DISABLED
                    ? debug.debugGeography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA
                    : inRegulatedRegion(activity);
            if (status != ConsentStatus.OBTAINED || (debug != null && debug.forceTesting)) {
                status = eea ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED;
            }
            // Called back before the method returns, with no network request; the UMP SDK answers
            // asynchronously after asking its server.
            onSuccess.onConsentInfoUpdateSuccess();
        }

        /** Where the device is, as its mobile network tells it (the real service locates the request). */
        private static boolean inRegulatedRegion(Activity activity) {
            TelephonyManager phone = activity.getSystemService(TelephonyManager.class);
            return phone != null && REGULATED.contains(phone.getNetworkCountryIso().toUpperCase(Locale.ROOT));
        }

        @Override
        public int getConsentStatus() {
            return status;
        }

        @Override
        public boolean isConsentFormAvailable() {
            return status == ConsentStatus.REQUIRED || status == ConsentStatus.OBTAINED;
        }
    }
}
