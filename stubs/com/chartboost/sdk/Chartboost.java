package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.StartError;

/**
 * Stand-in for the Chartboost SDK's entry point: a start with an app id and signature (both
 * non-empty succeed) that calls back on the main thread.
 */
public final class Chartboost {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The application the ads open their screens on, kept by the start. */
    public static Context context;
    private static boolean started;

    private Chartboost() {
    }

    public static String getSDKVersion() {
        return "9.7.0";
    }

    public static void startWithAppId(Context context, String appId, String appSignature, StartCallback callback) {
        Chartboost.context = context.getApplicationContext();
        boolean ok = !appId.isEmpty() && !appSignature.isEmpty();
        MAIN.post(() -> {
            started = ok;
            callback.onStartCompleted(ok ? null : new StartError(StartError.Code.INVALID_CREDENTIALS));
        });
    }

    public static boolean isSdkStarted() {
        return started;
    }
}
