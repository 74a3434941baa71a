/*
 * Subscriber callbacks for a dispose handle, for completion and for errors.
 */
package app.reactive;

import app.dispose.DisposeHandle;

public interface Observer {
    void onSubscribe(DisposeHandle disposeHandle);

    void onComplete();

    void onError(Throwable th);
}
