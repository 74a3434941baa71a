/*
 * Runs one network request on a worker thread, turns its response into the result type the request
 * asks for, and posts the outcome to the main-thread executor. run() performs the request and
 * passes type 4 straight through as a raw response. It turns any status of 400 or more into an
 * error carrying the body text, and otherwise parses the body by type into a NetworkResponse.
 * Every failure goes through deliverError, which calls the error callback only while
 * request.finished is false, then sets that flag and releases the request.
 */
package app.net.progress;

import com.androidnetworking.error.ANError;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import common.NetworkRequest;
import common.NetworkResponse;
import common.OkHttpResponseDelivery;
import common.ResponseDelivery;

import core.NetworkCore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okio.BufferedSource;
import okio.Okio;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import util.EnumOrdinals;

public final class ResponseParser implements Runnable {

  public final NetworkRequest request;

  public final int requestId;
  public final int priority;

  /** Shared by every parsed-object request. */
  public static Gson gson;

    public ResponseParser(NetworkRequest request) {
      this.request = request;
        // Copied once here, so a later change to the request's number or priority is not seen by
        // this parser.
        requestId = request.sequenceNumber;
        priority = request.priority;
    }

    public final void deliverError(final NetworkRequest request, final ANError anError) {
        // Only the first delivery reaches the error listener; the request is released after.
        NetworkCore.getInstance().executors.mainThread.execute(() -> {
            // Locking on the request makes the finished check and the finished set a single step,
            // so two errors posted for the same request cannot both reach the callback.
            synchronized (request) {
                try {
                    if (!request.finished && request.errorCallback != null) {
                        request.errorCallback.onError(anError);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set even when the callback throws, so a failing listener is not called again.
                request.finished = true;
            }
            // Runs outside the lock, only after finished has been set.
            request.release();
        });
    }

    @Override
    public final void run() {
        final NetworkRequest request = this.request;
        Response response = null;
        try {
            // Blocking call on this worker thread; anything it throws lands in the outer catch as
            // a connectionError with code 0.
            response = Initializable.performRequest(request);
            // Type 4 hands over the raw response without reading it or checking the code.
            if (request.responseType == 4) {
                try {
                    // Set before posting, so the flag is already true by the time the main thread
                    // runs the delivery.
                    request.isDelivered = true;
                    NetworkCore.getInstance().executors.mainThread.execute(
                            new OkHttpResponseDelivery(request, response,
                                    1));
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            // A code of 400 or more, e.g. 404, counts as a failure, and that same value becomes
            // the error code.
            if (response.code() >= 400) {
                ANError anError = new ANError(response);
                // The error body is read in full as UTF-8. If reading fails, the error is still
                // delivered with its status code, only without a body.
                try {
                    if (anError.getResponse() != null && anError.getResponse().body() != null &&
                            anError.getResponse()
                                    .body().source() != null) {
                        BufferedSource source = Okio.buffer(anError.getResponse().body().source());
                        String err = source.readUtf8();
                        anError.setErrorBody(err);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                anError.setErrorCode(response.code());
                // The detail separates the three failure paths: responseFromServerError for HTTP
                // status, parseError for body parsing, and connectionError for anything thrown
                // elsewhere.
                anError.setErrorDetail("responseFromServerError");
                deliverError(request, anError);
                return;
            }

            // Each case fills this either with a parsed value or with an ANError coded 0 with
            // detail parseError, so a parse failure can be told apart from an HTTP failure by its
            // code and detail.
            NetworkResponse MultiTypeHolder = null;
            // 0 string, 1 JSON object, 2 JSON array, 4 bitmap, 5 prefetch, 6 parsed object
            switch (EnumOrdinals.ordinal(request.responseType)) {
                case 0:
                    try {
                        BufferedSource source = Okio.buffer(response.body().source());
                        String resp = source.readUtf8();
                        MultiTypeHolder = new NetworkResponse((Object) resp);
                    } catch (Exception e) {
                        ANError anError = new ANError(e);
                        anError.setErrorCode(0);
                        anError.setErrorDetail("parseError");
                        MultiTypeHolder = new NetworkResponse(anError);
                    }
                    break;
                case 1:
                    try {
                        BufferedSource source = Okio.buffer(response.body().source());
                        String resp = source.readUtf8();
                        // Empty or malformed text makes the org.json constructor throw a
                        // JSONException, which the catch turns into a parseError.
                        JSONObject jsonObject = new JSONObject(resp);
                        MultiTypeHolder = new NetworkResponse(jsonObject);
                    } catch (Exception e) {
                        ANError anError = new ANError(e);
                        anError.setErrorCode(0);
                        anError.setErrorDetail("parseError");
                        MultiTypeHolder = new NetworkResponse(anError);
                    }
                    break;
                case 2:
                    try {
                        BufferedSource source = Okio.buffer(response.body().source());
                        String resp = source.readUtf8();
                        JSONArray jsonArray = new JSONArray(resp);
                        MultiTypeHolder = new NetworkResponse(jsonArray);
                    } catch (Exception e) {
                        ANError anError = new ANError(e);
                        anError.setErrorCode(0);
                        anError.setErrorDetail("parseError");
                        MultiTypeHolder = new NetworkResponse(anError);
                    }
                    break;
                case 4:
                    // All bitmap decodes on all parser threads share this lock, so only one image
                    // is decoded at a time.
                    synchronized (NetworkRequest.decodeLock) {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                            // decodeStream returns null for data it cannot decode; throwing here
                            // sends that case into the parseError branch below.
                            if (bitmap == null) throw new IllegalStateException("not an image");
                            MultiTypeHolder = new NetworkResponse(bitmap);
                        } catch (Exception e) {
                            ANError anError = new ANError(e);
                            anError.setErrorCode(0);
                            anError.setErrorDetail("parseError");
                            MultiTypeHolder = new NetworkResponse(anError);
                        }
                    }
                    break;
                case 5:
                    try {
                        BufferedSource source = Okio.buffer(response.body().source());
                        source.skip(Long.MAX_VALUE);
                        MultiTypeHolder = new NetworkResponse((Object) "prefetch");
                    } catch (Exception e) {
                        ANError anError = new ANError(e);
                        anError.setErrorCode(0);
                        anError.setErrorDetail("parseError");
                        MultiTypeHolder = new NetworkResponse(anError);
                    }
                    break;
                case 6:
                    try {
                        // One Gson, built on first use, serves every request.
                        if (gson == null) {
                            gson = new Gson();
                        }
                        final Class responseClass = request.responseClass;
                        // The adapter is chosen by request.responseClass, so that class decides
                        // which JSON shapes parse; Gson caches adapters per type.
                        TypeAdapter adapter = gson.getAdapter(TypeToken.get(responseClass));
                        ResponseBody body = response.body();
                        JsonReader reader = gson.newJsonReader(body.charStream());
                        Object parsed;
                        try {
                            parsed = adapter.read(reader);
                        } finally {
                            // Closed in finally so the body is released even when the adapter
                            // throws partway through reading.
                            body.close();
                        }
                        MultiTypeHolder = new NetworkResponse(parsed);
                    } catch (Exception e) {
                        ANError anError = new ANError(e);
                        anError.setErrorCode(0);
                        anError.setErrorDetail("parseError");
                        MultiTypeHolder = new NetworkResponse(anError);
                    }
                    break;
            }
            // A null error means success; otherwise it holds the ANError set by the case above.
            if (MultiTypeHolder.error == null) {
                // The raw OkHttp response is attached only on success, next to the parsed value.
                MultiTypeHolder.okHttpResponse = response;

                try {
                    request.isDelivered = true;
                    NetworkCore.getInstance().executors.mainThread.execute(
                            new ResponseDelivery(request, MultiTypeHolder));
                } catch (final Exception e) {
                    e.printStackTrace();
                }

            } else
                deliverError(request, MultiTypeHolder.error);
        } catch (Exception e) {
            // Reached by any exception not caught above, including one thrown while performing the
            // request or building the error.
            ANError anError = new ANError(e);
            anError.setErrorDetail("connectionError");
            anError.setErrorCode(0);
            deliverError(request, anError);
        } finally {
            // Runs on every exit, including the type 4 and error-status early returns.
            Initializable.closeResponse(response, request);
        }
    }
}
