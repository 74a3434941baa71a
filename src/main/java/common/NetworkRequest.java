package common;

import app.net.progress.RequestDispatcher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * One HTTP request of the app's request engine (app.net.progress): what to send, how to read the
 * answer (responseType) and who hears the result. RequestDispatcher numbers and runs it;
 * ResponseParser delivers the result or error once, on the main thread.
 */
public final class NetworkRequest {
    public static final int GET = 0;
    public static final int POST = 1;

    /** Response types, as ResponseParser reads them (EnumOrdinals.ordinal gives the case). */
    public static final int STRING = 1;
    public static final int JSON_OBJECT = 2;
    public static final int JSON_ARRAY = 3;
    public static final int OK_HTTP_RESPONSE = 4;
    public static final int BITMAP = 5;
    public static final int PREFETCH = 6;
    public static final int PARSED = 7;

    /** Bitmaps are decoded one at a time. */
    public static final Object decodeLock = new Object();

    public final int method;
    public final String url;
    public final Map<String, String> headers = new HashMap<>();
    public final Map<String, String> bodyParams = new HashMap<>();
    /** 1 low, 2 medium, 3 high, 4 immediate. */
    public int priority = 2;
    public int responseType;
    public Class responseClass;
    public int sequenceNumber;
    public Future future;
    public boolean isDelivered;
    public boolean finished;
    public Object responseCallback;
    public ErrorListener errorCallback;
    public DownloadProgressListener downloadProgressListener;

    public NetworkRequest(int method, String url) {
        this.method = method;
        this.url = url;
    }

    public NetworkRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public NetworkRequest addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
        return this;
    }

    public void getAsJSONObject(ResponseListener<org.json.JSONObject> listener, ErrorListener errorListener) {
        submit(JSON_OBJECT, null, listener, errorListener);
    }

    /** The body is read into responseClass with Gson. */
    public <T> void getAsObject(Class<T> responseClass, ResponseListener<T> listener, ErrorListener errorListener) {
        submit(PARSED, responseClass, listener, errorListener);
    }

    private void submit(int type, Class responseClass, Object listener, ErrorListener errorListener) {
        responseType = type;
        this.responseClass = responseClass;
        responseCallback = listener;
        errorCallback = errorListener;
        RequestDispatcher.getInstance().enqueue(this);
    }

    /** Hands the result to the response listener unless this request was already answered. */
    @SuppressWarnings("unchecked")
    public void deliverResponse(Object result) {
        synchronized (this) {
            try {
                if (!finished && responseCallback != null) ((ResponseListener<Object>) responseCallback).onResponse(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finished = true;
        }
        release();
    }

    /** Drops the request from the dispatcher's pending set. */
    public void release() {
        RequestDispatcher.getInstance().pendingRequests.remove(this);
    }
}
