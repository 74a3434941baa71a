package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for the Pangle SDK's entry point: initialization with an app id, answered on the main thread. */
public final class PAGSdk {
    private static boolean initialized;
    /** The application the ads' views are made with, kept by init. */
    public static Context context;

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }

    public static String getSDKVersion() {
        return "6.2.0.5";
    }

    public static boolean isInitSuccess() {
        return initialized;
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        PAGSdk.context = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = !config.appId.isEmpty();
            if (initialized) callback.success();
            else callback.fail(4000, "Invalid app id");
        });
    }
}
