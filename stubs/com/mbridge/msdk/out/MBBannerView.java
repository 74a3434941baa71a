package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Stand-in for the Mintegral SDK: a banner view, a placeholder with the network name. A load
 * fills unless the unit id holds "nofill", a bid load unless its token is empty; the impression
 * is logged once the view is on screen.
 */
public class MBBannerView extends TextView implements BaseExtraInterfaceForHandler {
    private MBridgeIds ids = new MBridgeIds("", "");
    private BannerAdListener listener;
    private boolean loaded;

    public MBBannerView(Context context) {
        super(context);
        setText("Mintegral banner");
        setOnClickListener(v -> {
            if (listener != null) listener.onClick(ids);
        });
    }

    public void init(BannerSize size, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setRefreshTime(int seconds) {
    }

    public void setAllowShowCloseBtn(boolean allow) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void setExtraInfo(JSONObject info) {
    }

    public void load() {
        loadFromBid("-");
    }

    public void loadFromBid(String token) {
        boolean fill = !ids.getUnitId().contains("nofill") && !token.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            loaded = fill;
            if (fill) listener.onLoadSuccessed(ids);
            else listener.onLoadFailed(ids, "EXCEPTION_RETURN_EMPTY");
        });
    }

    public String getCreativeIdWithUnitId() {
        return "creative-" + ids.getUnitId();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && listener != null) listener.onLogImpression(ids);
    }

    public void release() {
        listener = null;
    }
}
