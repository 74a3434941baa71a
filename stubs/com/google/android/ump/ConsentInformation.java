package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for the consent service (Google UMP): whether the user's consent is required and
 * obtained. A request decides it by the debug geography when one is set, else by the country of
 * the device's mobile network: consent is required in the EEA, the UK and Switzerland, otherwise
 * not; a user who answered the form keeps OBTAINED.
 */
public interface ConsentInformation {
    final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure);

    int getConsentStatus();

    boolean isConsentFormAvailable();
}
