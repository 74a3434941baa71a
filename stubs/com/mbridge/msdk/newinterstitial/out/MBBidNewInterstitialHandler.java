package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

/** Stand-in for the Mintegral SDK: an interstitial of a unit, loaded from a bid. */
public class MBBidNewInterstitialHandler extends MBNewInterstitialHandler {
    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }
}
