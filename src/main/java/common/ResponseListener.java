package common;

/** Hears the parsed answer of a NetworkRequest, on the main thread. */
public interface ResponseListener<T> {
    void onResponse(T response);
}
