package com.mbridge.msdk.out;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Stand-in for the Mintegral SDK: a splash (app open) ad. A load fills unless the unit id holds
 * "nofill"; shown in the app's container, it is a placeholder with the network name that closes
 * when tapped or after five seconds.
 */
public class MBSplashHandler implements BaseExtraInterfaceForHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final MBridgeIds ids;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;
    private String readyToken;

    public MBSplashHandler(String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        loadListener = listener;
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
        showListener = listener;
    }

    /**
     * Orientation is ignored here; the placeholder fills whatever container it is given.
     */
    public void setOrientation(int orientation) {
    }

    @Override
    public void setExtraInfo(JSONObject info) {
    }

    public void preLoad() {
        preLoadByToken("");
    }

    public void preLoadByToken(String token) {
        boolean fill = !ids.getUnitId().contains("nofill");
        MAIN.post(() -> {
            if (loadListener == null) return;
            readyToken = fill ? token : null;
            if (fill) loadListener.onLoadSuccessed(ids, 1);
            else loadListener.onLoadFailed(ids, "EXCEPTION_RETURN_EMPTY", 1);
        });
    }

    public boolean isReady(String token) {
        return token.equals(readyToken);
    }

    public String getCreativeIdWithUnitId() {
        return "creative-" + ids.getUnitId();
    }

    public void show(ViewGroup container, String token) {
        MBSplashShowListener listener = showListener;
        if (listener == null) return;
        if (!isReady(token)) {
            listener.onShowFailed(ids, "no ads available can show");
            return;
        }
        readyToken = null;
        TextView view = new TextView(container.getContext());
        view.setText("Mintegral splash");
        Runnable dismiss = new Runnable() {
            boolean done;

            public void run() {
                if (done || showListener == null) return;
                done = true;
                showListener.onDismiss(ids, 1);
            }
        };
        view.setOnClickListener(v -> {
            listener.onAdClicked(ids);
            dismiss.run();
        });
        container.addView(view);
        listener.onShowSuccessed(ids);
        // The five-second timer sends no onAdTick countdown, unlike the Mintegral SDK's splash,
        // and isSupportZoomOut and the zoom-out events are never sent.
        MAIN.postDelayed(dismiss, 5000);
    }

    public void onDestroy() {
        loadListener = null;
        showListener = null;
    }
}
