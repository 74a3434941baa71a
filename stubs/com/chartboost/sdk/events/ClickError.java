package com.chartboost.sdk.events;

/** Stand-in for the Chartboost SDK: why a click failed. */
public class ClickError {
    public enum Code {
        INTERNAL, URI_INVALID
    }

    private final Code code;

    public ClickError(Code code) {
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
