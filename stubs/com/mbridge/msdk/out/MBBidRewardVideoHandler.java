package com.mbridge.msdk.out;

import android.content.Context;

/** Stand-in for the Mintegral SDK: a rewarded video of a unit, loaded from a bid. */
public class MBBidRewardVideoHandler extends MBRewardVideoHandler {
    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }
}
