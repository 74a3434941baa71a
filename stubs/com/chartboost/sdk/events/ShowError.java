package com.chartboost.sdk.events;

/** Stand-in for the Chartboost SDK: why an ad could not be shown. */
public class ShowError {
    public enum Code {
        INTERNAL, INTERNET_UNAVAILABLE, SESSION_NOT_STARTED, NO_CACHED_AD, AD_ALREADY_VISIBLE
    }

    private final Code code;

    public ShowError(Code code) {
        this.code = code;
    }

    public Code getCode() {
        return code;
    }

    public Exception getException() {
        return null;
    }
}
