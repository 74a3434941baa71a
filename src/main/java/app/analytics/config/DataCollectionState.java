/*
 * Decides once, at construction, whether data collection is enabled for a persistence key. It
 * checks a private SharedPreferences file named from that key first, then the app manifest's
 * meta-data, and falls back to true. The result and the resolved context are kept in final fields.
 */
package app.analytics.config;

import util.ContextUtils;
import util.DefaultsProvider;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class DataCollectionState {
    static final String FIREBASE_DATA_COLLECTION_DEFAULT_ENABLED = "firebase_data_collection_default_enabled";
    public final Context context;
    public final boolean dataCollectionEnabled;

    public DataCollectionState(Context context, String persistenceKey) {
        Object defaults = DefaultsProvider.instance;
        this.context = ContextUtils.resolve(context);

        // Each key gets its own preferences file, named by the fixed prefix plus the key; for
        // example, key "X" reads "com.google.firebase.common.prefs:X".
        SharedPreferences preferences = this.context.getSharedPreferences(
                "com.google.firebase.common.prefs:" + persistenceKey, Context.MODE_PRIVATE);
        boolean enabled = true;
        // A stored value overrides the manifest. contains() is checked first so that a missing
        // entry falls through to the manifest instead of silently taking getBoolean's default.
        if (preferences.contains(FIREBASE_DATA_COLLECTION_DEFAULT_ENABLED)) {
            enabled = preferences.getBoolean(FIREBASE_DATA_COLLECTION_DEFAULT_ENABLED, true);
        } else {
            // Falls back to the manifest meta-data, enabled unless it says otherwise
            try {
                PackageManager manager = this.context.getPackageManager();
                if (manager != null) {
                    ApplicationInfo applicationInfo =
                            manager.getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
                    // Only a meta-data key that is actually present changes the result; a null
                    // Bundle or an absent key leaves enabled at true.
                    if (applicationInfo != null && applicationInfo.metaData != null
                            && applicationInfo.metaData.containsKey(FIREBASE_DATA_COLLECTION_DEFAULT_ENABLED)) {
                        enabled = applicationInfo.metaData.getBoolean(FIREBASE_DATA_COLLECTION_DEFAULT_ENABLED);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        // Still true here if neither source has the key or if the package lookup threw
        // NameNotFoundException.
        dataCollectionEnabled = enabled;
    }
}
