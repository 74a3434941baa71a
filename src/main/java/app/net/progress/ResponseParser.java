package app.net.progress;

import com.androidnetworking.error.ANError;
import com.velvovik.adapters.exchange.rendering.sdk.YhZ_2;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import common.NetworkRequest;
import common.OkHttpResponseDelivery;
import common.ResponseDelivery;

import core.NetworkCore;

import dispatch.DispatchRunnable;

import app.util.AdHelpers;

import app.shim.MultiHolder;

import io.BufferedDataSource;
import io.DataBuffer;
import io.RawSource;

import kotlin.coroutines.CoYr4_2;

import kotlinx.serialization.descriptors.CoB_2;
import kotlinx.serialization.internal.zpt3_2;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import reflect.ClassTypeToken;

import util.EnumOrdinals;

/**
 * Runs one request on a worker thread, converts the response to the requested type, and posts the
 * result or error to the main thread.
 */
public final class ResponseParser implements Runnable {

  public final NetworkRequest request;

  public final int requestId;
  public final int priority;

    /**
     * Copies sequenceNumber and priority, so the request must already be numbered before this is
     * built.
     */
    public ResponseParser(NetworkRequest request) {
      this.request = request;
        requestId = request.sequenceNumber;
        priority = request.priority;
    }

    /**
     * Errors are always delivered on the main thread, never from the worker.
     */
    public final void deliverError(final NetworkRequest request, final ANError anError) {
        NetworkCore.getInstance().executors.mainThread.execute(
                new DispatchRunnable(this, 3, request,
                        anError));
    }

    @Override
    public final void run() {
        final NetworkRequest request = this.request;
        Response response = null;
        try {
            // Any exception here, or later outside a case's own catch, ends in the outer catch as
            // a connectionError with code 0.
            response = Initializable.performRequest(request);
            // Type 4 hands over the raw response without reading it or checking coMY.
            if (request.responseType == 4) {
                try {
                    // The request is marked delivered before the main-thread task runs.
                    request.isDelivered = true;
                    NetworkCore.getInstance().executors.mainThread.execute(
                            new OkHttpResponseDelivery(request, response,
                                    1));
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            // A coMY of 400 or more, e.g. 404, counts as a failure, and that same value becomes
            // the error code.
            if (response.coMY >= 400) {
                ANError anError = new ANError(response);
                // The server's error body is attached when it can be read; if reading fails, the
                // failure is logged and the error is still delivered.
                try {
                    if (anError.aux() != null && anError.aux().COMJgt7 != null &&
                            anError.aux()
                                    .COMJgt7.source() != null) {
                        BufferedDataSource source = zpt3_2.ahx(
                                anError.aux()
                                        .COMJgt7.source());
                        RawSource rawSource = source.source;
                        DataBuffer buffer = source.buffer;
                        buffer.writeAll(rawSource);
                        String err = buffer.readUtf8();
                        anError.Ahx(err);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                anError.setErrorCode(response.coMY);
                anError.YhZ("responseFromServerError");
                deliverError(request, anError);
                return;
            }

            YhZ_2 MultiTypeHolder = null;
            // 0 string, 1 JSON object, 2 JSON array, 4 bitmap, 5 prefetch, 6 parsed object
            switch (EnumOrdinals.ordinal(request.responseType)) {
                // Each case catches its own failure as a parseError with code 0, so an unreadable
                // body is never reported as a connection error.
                case 0:
                    try {
                        BufferedDataSource source = zpt3_2.ahx(
                                response.COMJgt7.source());
                        RawSource rawSource = source.source;
                        DataBuffer buffer = source.buffer;
                        buffer.writeAll(rawSource);
                        String resp = buffer.readUtf8();
                        MultiTypeHolder = new YhZ_2((Object) resp);
                    } catch (Exception e) {
                        ANError anError = new ANError(e);
                        anError.setErrorCode(0);
                        anError.YhZ("parseError");
                        MultiTypeHolder = new YhZ_2(anError);
                    }
                    break;
                case 1:
                    try {
                        BufferedDataSource source = zpt3_2.ahx(
                                response.COMJgt7.source());
                        RawSource rawSource = source.source;
                        DataBuffer buffer = source.buffer;
                        buffer.writeAll(rawSource);
                        String resp = buffer.readUtf8();
                        JSONObject jsonObject = new JSONObject(resp);
                        MultiTypeHolder = new YhZ_2(jsonObject);
                    } catch (Exception e) {
                        ANError anError = new ANError(e);
                        anError.setErrorCode(0);
                        anError.YhZ("parseError");
                        MultiTypeHolder = new YhZ_2(anError);
                    }
                    break;
                case 2:
                    try {
                        BufferedDataSource source = zpt3_2.ahx(
                                response.COMJgt7.source());
                        RawSource rawSource = source.source;
                        DataBuffer buffer = source.buffer;
                        buffer.writeAll(rawSource);
                        String resp = buffer.readUtf8();
                        JSONArray jsonArray = new JSONArray(resp);
                        MultiTypeHolder = new YhZ_2(jsonArray);
                    } catch (Exception e) {
                        ANError anError = new ANError(e);
                        anError.setErrorCode(0);
                        anError.YhZ("parseError");
                        MultiTypeHolder = new YhZ_2(anError);
                    }
                    break;
                case 4:
                    // Decoding holds a shared lock, so only one bitmap decodes at a time across
                    // all workers.
                    synchronized (NetworkRequest.decodeLock) {
                        try {
                            MultiTypeHolder = AdHelpers.decodeBitmapResponse(response);
                        } catch (Exception e) {
                            ANError anError = new ANError(e);
                            anError.setErrorCode(0);
                            anError.YhZ("parseError");
                            MultiTypeHolder = new YhZ_2(anError);
                        }
                    }
                    break;
                case 5:
                    try {
                        BufferedDataSource source = zpt3_2
                                .ahx(response.COMJgt7.source());
                        // Reads and discards the whole body; only the fixed marker string is
                        // delivered.
                        source.skip(Long.MAX_VALUE);
                        MultiTypeHolder = new YhZ_2((Object) "prefetch");
                    } catch (Exception e) {
                        ANError anError = new ANError(e);
                        anError.setErrorCode(0);
                        anError.YhZ("parseError");
                        MultiTypeHolder = new YhZ_2(anError);
                    }
                    break;
                case 6:
                    try {
                        // The Gson-backed factory is built on first use and then reused by later
                        // requests.
                        if (CoYr4_2.EJFgt == null) {
                            final Gson gson = new Gson();
                            CoYr4_2.EJFgt = new androidx.sqlite.db.framework.YhXde_2(
                                    gson);
                        }
                        final androidx.sqlite.db.framework.YhXde_2 factory = CoYr4_2.EJFgt;
                        final Class responseClass = request.responseClass;
                        TypeAdapter adapter = ((Gson) factory.cOm2gt5).getAdapter(new ClassTypeToken(responseClass));
                        final Gson gson = (Gson) factory.cOm2gt5;
                        MultiHolder adapterHolder = new MultiHolder(10,
                                gson, adapter);
                        ResponseBody body = response.COMJgt7;
                        JsonReader reader = gson.newJsonReader(body.charStream());
                        Object parsed;
                        // The body is closed even when parsing throws, and that exception still
                        // becomes a parseError.
                        try {
                            parsed = ((TypeAdapter) adapterHolder.second).read(reader);
                        } finally {
                            body.close();
                        }
                        MultiTypeHolder = new YhZ_2(parsed);
                    } catch (Exception e) {
                        ANError anError = new ANError(e);
                        anError.setErrorCode(0);
                        anError.YhZ("parseError");
                        MultiTypeHolder = new YhZ_2(anError);
                    }
                    break;
            }
            // A null COm8 means success; otherwise it holds the ANError set by the case above.
            if (MultiTypeHolder.COm8 == null) {
                MultiTypeHolder.coMY = response;

                try {
                    request.isDelivered = true;
                    NetworkCore.getInstance().executors.mainThread.execute(
                            new ResponseDelivery(request, MultiTypeHolder));
                } catch (final Exception e) {
                    e.printStackTrace();
                }

            } else
                deliverError(request, (ANError) MultiTypeHolder.COm8);
        } catch (Exception e) {
            ANError anError = new ANError(e);
            anError.YhZ("connectionError");
            anError.setErrorCode(0);
            deliverError(request, anError);
        } finally {
            // Runs on every exit, including both early returns and when performRequest threw
            // before response was set.
            CoB_2.nJR(response, request);
        }
    }
}
