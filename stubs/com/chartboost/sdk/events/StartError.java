package com.chartboost.sdk.events;

/** Stand-in for the Chartboost SDK: why its start failed. */
public class StartError {
    public enum Code {
        INVALID_CREDENTIALS, NETWORK_FAILURE
    }

    private final Code code;

    public StartError(Code code) {
        this.code = code;
    }

    public Code getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "StartError " + code;
    }
}
