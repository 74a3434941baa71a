package com.startapp.sdk.adsbase;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Start.io SDK's entry point: initialization with an app id (it calls back on
 * the main thread), test ads and the extras where consent is kept.
 */
public final class StartAppSDK {
    public static boolean testAds;

    private StartAppSDK() {
    }

    public static String getVersion() {
        return "5.1.0";
    }

    public static void enableMediationMode(Context context, String mediator, String version) {
    }

    public static InitParams initParams(Context context, String appId) {
        return new InitParams();
    }

    public static void setTestAdsEnabled(boolean enabled) {
        testAds = enabled;
    }

    public static SharedPreferences getExtras(Context context) {
        return context.getSharedPreferences("startio_extras", Context.MODE_PRIVATE);
    }

    public static final class InitParams {
        private Runnable callback;

        public InitParams setSdkAdPrefs(SDKAdPreferences preferences) {
            return this;
        }

        public InitParams setCallback(Runnable callback) {
            this.callback = callback;
            return this;
        }

        public void init() {
            if (callback != null) new Handler(Looper.getMainLooper()).post(callback);
        }
    }
}
