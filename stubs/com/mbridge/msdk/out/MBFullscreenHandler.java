package com.mbridge.msdk.out;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.reward.player.MBRewardVideoActivity;

import org.json.JSONObject;

/**
 * Stand-in for the Mintegral SDK: what its interstitial and rewarded handlers share. A load
 * fills unless the unit id holds "nofill", a bid load unless its token is empty; the answer
 * comes on the main thread. A show opens the placeholder screen.
 */
public abstract class MBFullscreenHandler implements BaseExtraInterfaceForHandler {
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected final Context context;
    protected final MBridgeIds ids;
    private boolean ready;

    protected MBFullscreenHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    @Override
    public void setExtraInfo(JSONObject info) {
    }

    public void load() {
        loadFromBid("-");
    }

    public void loadFromBid(String token) {
        boolean fill = !ids.getUnitId().contains("nofill") && !token.isEmpty();
        MAIN.post(() -> {
            ready = fill;
            if (fill) onLoaded();
            else onLoadFailed("EXCEPTION_RETURN_EMPTY");
        });
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isBidReady() {
        return ready;
    }

    public void showFromBid() {
        show();
    }

    public void show() {
        if (!ready) {
            MAIN.post(() -> onShowFailed("no ads available can show"));
            return;
        }
        ready = false;
        MBRewardVideoActivity.showing = this;
        context.startActivity(new Intent(context, MBRewardVideoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public String getCreativeIdWithUnitId() {
        return "creative-" + ids.getUnitId();
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFailed(String message);

    protected abstract void onShowFailed(String message);

    /** The placeholder screen is on screen. */
    public abstract void onShown();

    public abstract void onClicked();

    /** The placeholder screen was closed (the video counts as watched). */
    public abstract void onClosed();
}
