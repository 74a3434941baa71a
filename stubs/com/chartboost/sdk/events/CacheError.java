package com.chartboost.sdk.events;

/** Stand-in for the Chartboost SDK: why an ad could not be cached. */
public class CacheError {
    public enum Code {
        INTERNAL, INTERNET_UNAVAILABLE, NETWORK_FAILURE, NO_AD_FOUND, SESSION_NOT_STARTED, BANNER_DISABLED
    }

    private final Code code;

    public CacheError(Code code) {
        this.code = code;
    }

    public Code getCode() {
        return code;
    }

    public Exception getException() {
        return null;
    }
}
