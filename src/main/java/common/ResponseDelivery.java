package common;

/** Main-thread step that hands a parsed result to the request's listener. */
public final class ResponseDelivery implements Runnable {
    public final NetworkRequest request;
    public final NetworkResponse response;

    public ResponseDelivery(NetworkRequest request, NetworkResponse response) {
        this.request = request;
        this.response = response;
    }

    @Override
    public void run() {
        request.deliverResponse(response.result);
    }
}
