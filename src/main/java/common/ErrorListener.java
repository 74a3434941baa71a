package common;

import com.androidnetworking.error.ANError;

/** Hears a NetworkRequest's failure (HTTP error, connection or parse error), on the main thread. */
public interface ErrorListener {
    void onError(ANError error);
}
