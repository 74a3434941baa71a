package com.hyprmx.android.sdk.consent;

/** Stand-in for the HyprMX SDK: the user's consent as the app passes it on. */
public enum ConsentStatus {
    CONSENT_STATUS_UNKNOWN, CONSENT_GIVEN, CONSENT_DECLINED
}
