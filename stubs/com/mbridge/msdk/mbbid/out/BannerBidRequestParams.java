package com.mbridge.msdk.mbbid.out;

/** Stand-in for the Mintegral SDK: a bid for a banner of a size. */
public class BannerBidRequestParams extends BidRequestParams {
    public BannerBidRequestParams(String placementId, String unitId, String floor, int width, int height) {
        super(placementId, unitId, floor);
    }
}
