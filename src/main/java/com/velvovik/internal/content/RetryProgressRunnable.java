/*
 * One task type with two behaviours chosen by mode: mode 0 retries an ad load on a BaseAdLoader2,
 * and any other mode ticks a countdown on a LastPageActivity. Both hold their target weakly and
 * clear handler when they stop, so isScheduled then reports false.
 */
package com.velvovik.internal.content;

import android.util.Log;
import android.widget.TextView;

import com.velvovik.internal.lastpagead.LastPageActivity;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.internal.threads.HandlerTask;
import com.fendeno.sealdownloader.R;

import java.lang.ref.WeakReference;

import remoteconfig.LogUtils;

public final class RetryProgressRunnable extends HandlerTask {

    public final int mode;
    public final WeakReference targetRef;

    public RetryProgressRunnable(int mode, WeakReference targetRef) {
        this.mode = mode;
        this.targetRef = targetRef;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // Handler is cleared before any checks, so the task reads as unscheduled even when
                // it returns without loading.
                handler = null;
                BaseAdLoader2 request = (BaseAdLoader2) targetRef.get();
                // The retry is skipped if the loader has been collected, if
                // SdkServices.isPostponed(this) is true, or if autoReload is off.
                if (request != null && !SdkServices.isPostponed(this)) {
                    if (request.autoReload) {
                        if (SdkServices.debugMode) {
                            Log.println(Log.DEBUG, "CAS.AI", request.getLogTag() + ": "
                                    + "Automatic request retry #" + request.reloadCount);
                        }
                        // Reloads using the format from the loader's current adRequest.
                        request.loadAd(request.adRequest.getFormat());
                    }
                }
                break;
            }
            default: {
                LastPageActivity activity = (LastPageActivity) targetRef.get();
                // A collected activity ends the loop by clearing handler.
                if (activity == null) {
                    handler = null;
                } else {
                    try {
                        // Each run takes one off countdown and redraws the progress; at 0 or below
                        // the icon switches to the green check and handler is cleared, so starting
                        // from a countdown of 3 the third run finishes.
                        activity.countdown--;
                        LastPageActivity.refreshProgress(activity);
                        if (activity.countdown <= 0) {
                            TextView iconView = activity.iconView;
                            if (iconView != null) {
                                iconView.setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.cas_ip_ic_circle_green_check, 0, 0, 0);
                            }
                            handler = null;
                        }
                    } catch (Throwable e) {
                        // Any failure during a tick releases and finishes the activity and stops
                        // the loop; the error is logged only in debug mode.
                        if (SdkServices.debugMode) {
                            LogUtils.log("Service: Last Page Ad Activity main progress loop",
                                    LogUtils.formatError(": ", e), 3, "CAS.AI");
                        }
                        activity.release();
                        activity.finish();
                        handler = null;
                    }
                }
                break;
            }
        }
    }
}
