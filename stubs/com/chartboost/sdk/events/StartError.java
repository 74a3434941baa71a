package com.chartboost.sdk.events;

/** Stand-in for the Chartboost SDK: why its start failed. */
public class StartError {
    public enum Code {
        INVALID_CREDENTIALS
    }

    private final Code code;

    public StartError(Code code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "StartError " + code;
    }
}
