package sg.bigo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import sg.bigo.ads.api.AdConfig;

/** Stand-in for the Bigo Ads SDK's entry point: initialization with an app id, answered on the main thread. */
public final class BigoAdSdk {
    private static boolean initialized;
    /** The application the ads' views are made with, kept by initialize. */
    public static Context context;

    public interface InitListener {
        void onInitialized();
    }

    public static String getSDKVersionName() {
        return "4.9.0";
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Context context, AdConfig config, InitListener listener) {
        BigoAdSdk.context = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = !config.appId.isEmpty();
            if (initialized) listener.onInitialized();
        });
    }
}
