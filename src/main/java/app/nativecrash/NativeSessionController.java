/*
 * Defers native crash-session work until a delegate handler is present. Queries read handlerRef
 * and return false or EMPTY_SESSION while it is null. openSessionDeferred logs a verbose
 * Crashlytics message and subscribes a CallbackTask on the host. The constructor subscribes an
 * aux_2 listener built with this controller. Both paths cast the ComponentHost to
 * ListenerRegistry, so the host must implement it.
 */
package app.nativecrash;

import android.util.Log;

import androidx.work.YJMde_2;
import androidx.work.YJN_2;

import app.component.ComponentHost;
import app.registry.ListenerRegistry;
import app.session.SessionData;
import app.tasks.CallbackTask;
import app.text.StringHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class NativeSessionController implements NativeSessionHandler {
    public static final YJMde_2 EMPTY_SESSION = new YJMde_2((YJN_2) null);
    /**
     * Starts null; each query reads it once and falls back when it is empty.
     */
    public final AtomicReference handlerRef = new AtomicReference<>(null);
    public final ComponentHost registry;

    public NativeSessionController(ComponentHost componentHost) {
        this.registry = componentHost;
        ((ListenerRegistry) componentHost).subscribe(
                new com.velvovik.adapters.exchange.rendering.sdk.aux_2(this, 29));
    }

    public final boolean isReady() {
        NativeSessionHandler nativeSessionHandler = (NativeSessionHandler) this.handlerRef.get();
        if (nativeSessionHandler != null) {
            // A non-null handler is cast to NativeSessionController, so any other
            // NativeSessionHandler type throws ClassCastException.
            return ((NativeSessionController) nativeSessionHandler).isReady();
        }
        return false;
    }

    public final void openSessionDeferred(String sessionId, String generator, long timestamp, SessionData sessionData) {
        String message = StringHelper.concat("Deferring native open session: ", sessionId);
        // Level 2 is Log.VERBOSE; the message is always built but emitted only when that tag is
        // loggable at verbose.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        ((ListenerRegistry) this.registry).subscribe(new CallbackTask(sessionId, generator, timestamp, sessionData, 3));
    }

    public final boolean hasSession(String sessionId) {
        NativeSessionHandler nativeSessionHandler = (NativeSessionHandler) this.handlerRef.get();
        if (nativeSessionHandler != null) {
            return ((NativeSessionController) nativeSessionHandler).hasSession(sessionId);
        }
        return false;
    }

    public final YJMde_2 getSession(String sessionId) {
        NativeSessionHandler nativeSessionHandler = (NativeSessionHandler) this.handlerRef.get();
        return nativeSessionHandler == null ? EMPTY_SESSION : ((NativeSessionController) nativeSessionHandler).getSession(sessionId);
    }
}
