/*
 * Holds one editor on the private seal_downloader_sp preferences file and writes the isBio flag
 * through it, applying each write asynchronously.
 */
package app.notify;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
    public final Context appContext;
    public final SharedPreferences.Editor editor;

    public PreferenceStore(Context context) {
        this.appContext = context;
        this.editor = context.getSharedPreferences("seal_downloader_sp", 0).edit();
    }

    public final void setBiometricEnabled(Boolean setting) {
        // Unboxing means a null setting throws NullPointerException before anything is written.
        boolean enabled = setting;
        this.editor.putBoolean("isBio", enabled);
        this.editor.apply();
    }
}
