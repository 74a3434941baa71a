package com.hyprmx.android.sdk.core;

/** Stand-in for the HyprMX SDK: the result of its initialization. */
public final class InitResult {
    private final boolean success;
    private final String message;

    public InitResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
