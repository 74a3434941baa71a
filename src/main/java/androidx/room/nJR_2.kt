package androidx.room

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.velvovik.internal.services.SdkServices
import java.lang.ref.WeakReference

/**
 * The ad library's access to the app's default preferences, and its start time stamp.
 */
object nJR_2 {
    /** The default preferences, held weakly. */
    @JvmField
    var aux: WeakReference<SharedPreferences>? = null

    /** The app's default preferences. */
    @JvmStatic
    fun COR(): SharedPreferences = aux?.get()
        ?: PreferenceManager.getDefaultSharedPreferences(SdkServices.contextService.getContext())
            .also { aux = WeakReference(it) }

    /** Keeps the time the library first ran for this id, once. */
    @JvmStatic
    fun COX(editor: SharedPreferences.Editor, prefs: SharedPreferences, suffix: String) {
        if (!prefs.contains("adsstarttimestamp$suffix")) {
            editor.putLong("adsstarttimestamp$suffix", System.currentTimeMillis())
        }
    }

    /** True when the time stamp under key is older than the given hours, or missing. */
    @JvmStatic
    fun NJE(prefs: SharedPreferences, key: String, hours: Long): Boolean =
        prefs.getLong(key, 0L) + hours * 3_600_000L < System.currentTimeMillis()
}
