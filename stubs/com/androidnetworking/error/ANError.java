/**
 * Stand-in for Fast-Android-Networking's request error (the library is not served): the failed
 * response or cause, the HTTP code, the server's error body and a short detail such as
 * "connectionError", "parseError" or "responseFromServerError".
 */
package com.androidnetworking.error;

import okhttp3.Response;

public class ANError extends Exception {
    private Response response;
    private int errorCode;
    private String errorBody;
    private String errorDetail;

    public ANError(Response response) {
        super("HTTP " + response.code());
        this.response = response;
    }

    public ANError(Throwable cause) {
        super(cause);
    }

    public Response getResponse() { return response; }

    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }

    public void setErrorBody(String errorBody) { this.errorBody = errorBody; }

    public void setErrorDetail(String errorDetail) { this.errorDetail = errorDetail; }

    @Override
    public String toString() {
        return "ANError(" + errorCode + ", " + errorDetail + ", " + errorBody + ")";
    }
}
