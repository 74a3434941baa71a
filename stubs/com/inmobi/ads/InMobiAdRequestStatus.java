package com.inmobi.ads;

/** Stand-in for the InMobi SDK: the status of a request. */
public class InMobiAdRequestStatus {
    public enum StatusCode {
        NO_ERROR, NETWORK_UNREACHABLE, NO_FILL, REQUEST_INVALID, REQUEST_PENDING, REQUEST_TIMED_OUT, INTERNAL_ERROR,
        SERVER_ERROR, AD_ACTIVE, EARLY_REFRESH_REQUEST, AD_NO_LONGER_AVAILABLE, MISSING_REQUIRED_DEPENDENCIES,
        REPETITIVE_LOAD, GDPR_COMPLIANCE_ENFORCED, GET_SIGNALS_CALLED_WHILE_LOADING, LOAD_WITH_RESPONSE_CALLED_WHILE_LOADING,
        INVALID_RESPONSE_IN_LOAD, TOO_MANY_REQUESTS, CALLED_FROM_WRONG_THREAD, CONFIGURATION_ERROR, LOW_MEMORY,
        AD_IS_ALREADY_CACHED, AD_DOWNLOAD_FAILED, AD_RENDERING_TIMEOUT, AD_STILL_LOADING
    }

    private final StatusCode statusCode;

    public InMobiAdRequestStatus(StatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    /**
     * Gives only the enum's name, whereas the SDK gives a readable description of the failure.
     */
    public String getMessage() {
        return statusCode.name();
    }
}
