package com.mbridge.msdk.out;

import android.content.Context;

/** Stand-in for the Mintegral SDK: native ads of a unit, loaded from a bid. */
public class MBBidNativeHandler extends MBNativeHandler {
    public MBBidNativeHandler(String placementId, String unitId, Context context) {
        super(placementId, unitId, context);
    }

    public void bidRelease() {
        release();
    }
}
