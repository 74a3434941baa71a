package util;

import android.content.Context;

/** Context helpers for holders that outlive the screen that made them. */
public final class ContextUtils {

    private ContextUtils() {
    }

    /**
     * The application's context, so a long-lived holder keeps no Activity alive; the given
     * context itself when it has none.
     */
    public static Context resolve(Context context) {
        Context application = context.getApplicationContext();
        return application != null ? application : context;
    }
}
