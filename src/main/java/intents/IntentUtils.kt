package intents

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

object IntentUtils {
    /** True when some activity of the device answers the intent. */
    @JvmStatic
    fun isActivityCallable(context: Context, intent: Intent): Boolean =
        context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()
}
