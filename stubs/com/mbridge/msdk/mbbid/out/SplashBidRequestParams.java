package com.mbridge.msdk.mbbid.out;

/** Stand-in for the Mintegral SDK: a bid for a splash ad. */
public class SplashBidRequestParams extends BidRequestParams {
    public SplashBidRequestParams(String placementId, String unitId, String floor) {
        super(placementId, unitId, floor);
    }
}
