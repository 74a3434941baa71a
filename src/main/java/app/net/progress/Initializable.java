package app.net.progress;

import common.NetworkRequest;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The request engine's network step: sends a NetworkRequest with OkHttp (a form body for POST) and
 * returns the response, its body wrapped for progress when the request has a progress listener.
 */
public final class Initializable {
    private static final OkHttpClient client = new OkHttpClient();

    private Initializable() {
    }

    public static Response performRequest(NetworkRequest request) throws IOException {
        Request.Builder builder = new Request.Builder().url(request.url);
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (request.method == NetworkRequest.POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : request.bodyParams.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            builder.post(form.build());
        }
        Response response = client.newCall(builder.build()).execute();
        if (request.downloadProgressListener != null && response.body() != null) {
            response = response.newBuilder()
                    .body(new ProgressResponseBody(response.body(), request.downloadProgressListener)).build();
        }
        return response;
    }

    /** Closes the body once parsed; a raw OkHttp response stays open for its listener. */
    public static void closeResponse(Response response, NetworkRequest request) {
        if (response != null && response.body() != null && request.responseType != NetworkRequest.OK_HTTP_RESPONSE) {
            response.close();
        }
    }
}
