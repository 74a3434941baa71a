/*
 * Delivers a loaded ad to its loader, provided the weakly held loader still exists, and decides
 * whether the ad counts as back fill before handing it over.
 */
package com.velvovik.internal.content;

import networks.AdNetworkNames;
import android.util.Log;

import com.velvovik.internal.services.SdkServices;
import com.velvovik.internal.threads.HandlerTask;
import com.velvovik.mediation.core.Ad2;

import java.lang.ref.WeakReference;

import remoteconfig.LogUtils;

public final class AdLoadedRunnable extends HandlerTask {

    public final WeakReference requestRef;
    public final Ad2 adResponse;

    public AdLoadedRunnable(WeakReference requestRef, Ad2 adResponse) {
        this.requestRef = requestRef;
        this.adResponse = adResponse;
    }

    @Override
    public void run() {
        // Clearing handler first makes isScheduled report false from here on.
        handler = null;
        BaseAdLoader2 request = (BaseAdLoader2) requestRef.get();
        if (request != null) {
            request.paused = false;
            Ad2 ad = adResponse;
            // A negative cost per mille, such as -1.0, marks back fill; any value of 0.0 or more
            // is a normal ad and resets reloadCount.
            boolean isBackFill = ad.getCostPerMille() < 0.0;
            if (isBackFill) {
                if (SdkServices.debugMode) {
                    // Source id 32 uses the ad's own source name, while other ids are looked up in
                    // AdNetworkNames.
                    String name = ad.getSourceId() == 32 ? ad.getSourceName()
                            : AdNetworkNames.getNetworkName(ad.getSourceId());
                    Log.println(Log.DEBUG, "CAS.AI",
                            request.getLogTag() + " > " + name + ": Apply back fill ad");
                }
                // With auto reload on, a reload is scheduled even though the back fill ad is still
                // delivered below.
                if (request.autoReload) request.scheduleReload();
            } else {
                request.reloadCount = 0;
            }
            // Exceptions from onCoreLoaded are logged at error level and not rethrown, so the task
            // still completes.
            try {
                request.onCoreLoaded(ad);
            } catch (Throwable e) {
                String message = LogUtils.formatError(": ", e);
                Log.println(Log.ERROR, "CAS.AI", request.getLogTag() + ": On Ad Loaded" + message);
            }
        }
    }
}
