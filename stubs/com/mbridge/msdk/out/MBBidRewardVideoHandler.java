package com.mbridge.msdk.out;

import android.content.Context;

/** Stand-in for the Mintegral SDK: a rewarded video of a unit, loaded from a bid. */
public class MBBidRewardVideoHandler extends MBFullscreenHandler {
    private RewardVideoListener listener;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    protected void onLoaded() {
        if (listener == null) return;
        listener.onLoadSuccess(ids);
        listener.onVideoLoadSuccess(ids);
    }

    protected void onLoadFailed(String message) {
        if (listener != null) listener.onVideoLoadFail(ids, message);
    }

    protected void onShowFailed(String message) {
        if (listener != null) listener.onShowFail(ids, message);
    }

    public void onShown() {
        if (listener != null) listener.onAdShow(ids);
    }

    public void onClicked() {
        if (listener != null) listener.onVideoAdClicked(ids);
    }

    public void onClosed() {
        if (listener == null) return;
        listener.onVideoComplete(ids);
        listener.onAdClose(ids, new RewardInfo(true));
    }
}
