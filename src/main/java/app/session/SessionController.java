/*
 * Sets up a StateStore listener, an empty callback list and a COR_2 executor, then registers a
 * StateBroadcaster built around this controller with the host.
 */
package app.session;

import androidx.work.COR_2;

import component.ComponentHost;
import config.ConfigProvider;
import registry.ListenerRegistry;
import state.StateListener;
import state.StateStore;

import java.util.ArrayList;

public final class SessionController {
    public final ArrayList callbacks;
    /**
     * Volatile so that a replaced listener or executor is visible to other threads without
     * locking.
     */
    public volatile StateListener stateListener;
    public volatile ConfigProvider stateExecutor;

    public SessionController(ComponentHost host) {
        StateStore store = new StateStore();
        COR_2 executor = new COR_2(23);
        this.stateListener = store;
        this.callbacks = new ArrayList();
        this.stateExecutor = executor;
        // Registration runs after every field is set. The host must be a ListenerRegistry, or the
        // cast throws ClassCastException.
        StateBroadcaster broadcaster = new StateBroadcaster(this);
        ((ListenerRegistry) host).register(broadcaster);
    }
}
