/*
 * Runs loader creation and initialization on whichever thread executes it. It registers activity
 * callbacks, then tries to build the loader up to three times while holding the factory class
 * lock. It then hands the loader, or the last failure, to the factory's initialize step and
 * finally clears the factory's in-progress flag.
 */
package com.facebook.ads.internal.dynamicloading;

import android.content.Context;
import android.os.SystemClock;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.internal.settings.MultithreadedBundleWrapper;
import com.facebook.ads.internal.util.common.ANActivityLifecycleCallbacksListener;

public final class Ahx_2 implements Runnable {

    public final Context coI2;
    public final boolean cOm2gt5;
    public final MultithreadedBundleWrapper COm8;
    public final AudienceNetworkAds.InitListener coMY;

    public Ahx_2(Context context,
             MultithreadedBundleWrapper wrapper,
             AudienceNetworkAds.InitListener listener,
             boolean suppressReport) {

        this.coI2 = context;
        // When cOm2gt5 is true, the error report and the fallback switch after the final failed
        // attempt are skipped; the flag is also passed on to doCallInitialize.
        this.cOm2gt5 = suppressReport;
        this.COm8 = wrapper;
        this.coMY = listener;
    }

    @Override
    public void run() {
        ANActivityLifecycleCallbacksListener.registerActivityCallbacks(coI2);
        Throwable error = null;
        DynamicLoader loader = null;
        // Locking on the factory class serializes loader creation with any other code that locks
        // the same class.
        synchronized (DynamicLoaderFactory.class) {
            // Up to three attempts to create the loader
            for (int i = 0; i < 3; i++) {
                try {
                    loader = DynamicLoaderFactory.doMakeLoader(coI2, false);
                    // Clearing error on success means doCallInitialize sees a loader with no
                    // failure, even if earlier attempts threw.
                    error = null;
                    break;
                } catch (Throwable e) {
                    error = e;
                    // Attempts 0 and 1 wait 200 ms before retrying, and only the third failure (i
                    // == 2) reaches the report; two failures followed by a success cost about 400
                    // ms and send no report.
                    if (i != 2) {
                        SystemClock.sleep(200L);
                    } else if (!cOm2gt5) {
                        DexLoadErrorReporter.reportDexLoadingIssue(
                                coI2, DynamicLoaderFactory.createErrorMessage(e),
                                0.1
                        );
                        DynamicLoaderFactory.setFallbackMode(true);
                    }
                }
            }
        }

        DynamicLoaderFactory.doCallInitialize(coI2, loader, error, cOm2gt5, COm8, coMY);
        // The flag is cleared only after doCallInitialize has returned.
        DynamicLoaderFactory.sInitializing.set(false);
    }
}
