package common;

import com.androidnetworking.error.ANError;

import okhttp3.Response;

/** A parsed result or the error that replaced it, with the OkHttp response it came from. */
public final class NetworkResponse {
    public final Object result;
    public final ANError error;
    public Response okHttpResponse;

    public NetworkResponse(Object result) {
        this.result = result;
        this.error = null;
    }

    public NetworkResponse(ANError error) {
        this.result = null;
        this.error = error;
    }
}
