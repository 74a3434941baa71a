/*
 * Builds an Initializable from seven dependencies by calling get on each provider on every call,
 * in a fixed order, and casting each value to its expected type. The constructor takes the
 * providers in the same order as Initializable's arguments. Swapping two of the same kind, such as
 * the two AppSettings caches, would still compile and pass every cast, but would hand over the
 * wrong instance.
 */
package app.perf;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import di.Provider;
import events.EventLogger;
import rating.RatingConfig;
import settings.AppSettings;
import snapshot.ConfigSnapshot;

public final class PerfModuleProvider implements Provider {
    public final Provider configProvider;
    public final Provider eventLoggerProvider;
    public final Provider remoteCacheProvider;
    public final Provider remoteConfigManagerProvider;
    public final Provider secondCacheProvider;
    public final Provider sessionManagerProvider;
    public final Provider settingsProvider;

    public PerfModuleProvider(
            Provider settingsProvider,
            Provider remoteCacheProvider,
            Provider configProvider,
            Provider secondCacheProvider,
            Provider remoteConfigManagerProvider,
            Provider eventLoggerProvider,
            Provider sessionManagerProvider
    ) {
        this.settingsProvider = settingsProvider;
        this.remoteCacheProvider = remoteCacheProvider;
        this.configProvider = configProvider;
        this.secondCacheProvider = secondCacheProvider;
        this.remoteConfigManagerProvider = remoteConfigManagerProvider;
        this.eventLoggerProvider = eventLoggerProvider;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    @Override
    public final Object get() {
        // Each cast throws ClassCastException if a provider supplies another type. Nothing is
        // cached here, so whether instances are shared between calls depends on the providers.
        RatingConfig settings = (RatingConfig)this.settingsProvider.get();
        AppSettings remoteCache = (AppSettings)this.remoteCacheProvider.get();
        ConfigSnapshot config = (ConfigSnapshot)this.configProvider.get();
        AppSettings secondCache = (AppSettings)this.secondCacheProvider.get();
        RemoteConfigManager remoteConfigManager = (RemoteConfigManager)this.remoteConfigManagerProvider.get();
        EventLogger eventLogger = (EventLogger)this.eventLoggerProvider.get();
        SessionManager sessionManager = (SessionManager)this.sessionManagerProvider.get();
                 // Initializable is used without an import, so it must belong to package app.perf.
                 return(new Initializable(settings, remoteCache, config, secondCache, remoteConfigManager, eventLogger, sessionManager));
    }
}
