/*
 * Builds app startup components declared in a metadata Bundle, in dependency order, and caches
 * each result. discoverAndInitialize collects every key whose value equals the androidx_startup
 * string and whose class implements StartupComponent, then initializes each discovered class.
 * initializeComponent creates a component through its no-arg constructor, builds its dependencies
 * first, calls create with the application context and caches the result. A shared initializing
 * set detects cycles, and the process-wide instance is created with double-checked locking.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.StartupException;

import com.fendeno.sealdownloader.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlinx.serialization.descriptors.CoB_2;

public final class StartupManager {
    /**
     * volatile, so the unlocked read in getInstance sees a fully constructed manager.
     */
    public static volatile StartupManager instance;
    public static final Object LOCK = new Object();
    public final Context appContext;
    public final HashSet discovered;
    public final HashMap initialized;

    public StartupManager(Context context) {
        // Stores the application context so the static instance does not keep the caller's
        // Context.
        this.appContext = context.getApplicationContext();
        this.discovered = new HashSet();
        this.initialized = new HashMap();
    }

    public static StartupManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new StartupManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * initializing holds the classes on the current recursion path. Example: if A depends on B and
     * B depends on A, A is added, the recursion adds B, and B's recursion into A finds A in the
     * set and throws, surfacing wrapped in StartupException.
     */
    public final Object initializeComponent(HashSet initializing, Class component) {
        HashMap initialized = this.initialized;
        try {
            if (CoB_2.COm8()) {
                Trace.beginSection(CoB_2.ComO(component.getSimpleName()));
            }
            if (initializing.contains(component)) {
                StringBuilder sb = new StringBuilder();
                sb.append("Cannot initialize ");
                sb.append(component.getName());
                sb.append(". Cycle detected.");
                throw new IllegalStateException(sb.toString());
            }
            if (!initialized.containsKey(component)) {
                initializing.add(component);
                try {
                    StartupComponent startupComponent = (StartupComponent) component.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    List<Class> dependencies = startupComponent.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class dependency : dependencies) {
                            // Cached dependencies are skipped, and the rest are built first so
                            // that create runs after them.
                            if (!initialized.containsKey(dependency)) {
                                initializeComponent(initializing, dependency);
                            }
                        }
                    }
                    Object created = startupComponent.create(this.appContext);
                    // The class leaves the recursion path only on success; on failure it stays in
                    // the set while the exception propagates.
                    initializing.remove(component);
                    initialized.put(component, created);
                    return created;
                } catch (Throwable th) {
                    // Every failure, including reflection errors and nested cycle errors, is
                    // wrapped, so callers see StartupException.
                    throw new StartupException(th);
                }
            } else {
                // Repeat requests return the cached value without constructing the class again.
                return initialized.get(component);
            }
        } finally {
            Trace.endSection();
        }
    }

    public final void discoverAndInitialize(Bundle metadata) {
        String startupMarker = this.appContext.getString(R.string.androidx_startup);
        // A null Bundle does nothing.
        if (metadata != null) {
            try {
                HashSet initializing = new HashSet();
                Iterator keys = metadata.keySet().iterator();
                while (true) {
                    if (keys.hasNext()) {
                        String key = (String) keys.next();
                        // Keys are fully qualified class names, and entries whose value differs
                        // from the marker are ignored.
                        if (startupMarker.equals(metadata.getString(key, null))) {
                            Class<?> component = Class.forName(key);
                            // Classes that do not implement StartupComponent are skipped; a
                            // missing class aborts with StartupException.
                            if (StartupComponent.class.isAssignableFrom(component)) {
                                this.discovered.add(component);
                            }
                        }
                    } else {
                        // Initialization starts only after all keys are scanned, so shared
                        // dependencies resolve through the cache.
                        Iterator discoveredComponents = this.discovered.iterator();
                        while (discoveredComponents.hasNext()) {
                            initializeComponent(initializing, (Class) discoveredComponents.next());
                        }
                        return;
                    }
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }
}
