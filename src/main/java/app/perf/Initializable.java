/*
 * Holds the performance module's seven collaborators as final public fields assigned once in the
 * constructor; it has no behaviour of its own. Two parameters share the AppSettings type, so order
 * matters: the second argument becomes remoteCache and the fourth secondCache, and swapping them
 * still compiles.
 */
package app.perf;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import events.EventLogger;
import rating.RatingConfig;
import settings.AppSettings;
import snapshot.ConfigSnapshot;

/**
 * The performance module, built by PerfModuleProvider from its seven parts.
 */
public final class Initializable {
    public final RatingConfig settings;
    public final AppSettings remoteCache;
    public final ConfigSnapshot config;
    public final AppSettings secondCache;
    public final RemoteConfigManager remoteConfigManager;
    public final EventLogger eventLogger;
    public final SessionManager sessionManager;

    public Initializable(RatingConfig settings, AppSettings remoteCache, ConfigSnapshot config, AppSettings secondCache,
            RemoteConfigManager remoteConfigManager, EventLogger eventLogger, SessionManager sessionManager) {
        this.settings = settings;
        this.remoteCache = remoteCache;
        this.config = config;
        this.secondCache = secondCache;
        this.remoteConfigManager = remoteConfigManager;
        this.eventLogger = eventLogger;
        this.sessionManager = sessionManager;
    }
}
