package common;

import okhttp3.Response;

/** Main-thread step that hands the unread OkHttp response to the request's listener. */
public final class OkHttpResponseDelivery implements Runnable {
    public final NetworkRequest request;
    public final Response response;
    public final int kind;

    public OkHttpResponseDelivery(NetworkRequest request, Response response, int kind) {
        this.request = request;
        this.response = response;
        this.kind = kind;
    }

    @Override
    public void run() {
        request.deliverResponse(response);
    }
}
