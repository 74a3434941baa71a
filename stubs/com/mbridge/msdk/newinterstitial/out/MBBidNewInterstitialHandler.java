package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.MBFullscreenHandler;
import com.mbridge.msdk.out.RewardInfo;

/** Stand-in for the Mintegral SDK: an interstitial of a unit, loaded from a bid. */
public class MBBidNewInterstitialHandler extends MBFullscreenHandler {
    private NewInterstitialListener listener;

    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    protected void onLoaded() {
        if (listener == null) return;
        listener.onLoadCampaignSuccess(ids);
        listener.onResourceLoadSuccess(ids);
    }

    protected void onLoadFailed(String message) {
        if (listener != null) listener.onResourceLoadFail(ids, message);
    }

    protected void onShowFailed(String message) {
        if (listener != null) listener.onShowFail(ids, message);
    }

    public void onShown() {
        if (listener != null) listener.onAdShow(ids);
    }

    public void onClicked() {
        if (listener != null) listener.onAdClicked(ids);
    }

    public void onClosed() {
        if (listener != null) listener.onAdClose(ids, new RewardInfo(false));
    }
}
