package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/** Stand-in for the InMobi SDK's entry point: initialization with an account id, answered on the main thread. */
public final class InMobiSdk {
    private static boolean initialized;

    public static String getVersion() {
        return "10.7.0";
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = !accountId.isEmpty();
            listener.onInitializationComplete(initialized ? null : new Error("Invalid account id"));
        });
    }
}
