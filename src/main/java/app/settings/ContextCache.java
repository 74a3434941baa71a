/*
 * Bundles a Context and AppSettings with a mutable, untyped HashMap cache that starts empty.
 */
package app.settings;

import android.content.Context;

import settings.AppSettings;

import java.util.HashMap;

public final class ContextCache {
    public final HashMap cache = new HashMap();
    public final Context context;
    public final AppSettings settings;

    public ContextCache(Context context, AppSettings settings) {
        this.context = context;
        this.settings = settings;
    }
}
