package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the DT Exchange (Fyber Marketplace) SDK's entry point: initialization with an
 * app id (non-empty succeeds), answered on the main thread.
 */
public final class InneractiveAdManager {
    private static boolean initialized;

    private InneractiveAdManager() {
    }

    public static String getVersion() {
        return "8.3.0";
    }

    public static boolean wasInitialized() {
        return initialized;
    }

    public static void initialize(Context context, String appId, OnFyberMarketplaceInitializedListener listener) {
        boolean ok = !appId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = ok;
            listener.onFyberMarketplaceInitialized(ok ? FyberInitStatus.SUCCESSFULLY : FyberInitStatus.INVALID_APP_ID);
        });
    }
}
