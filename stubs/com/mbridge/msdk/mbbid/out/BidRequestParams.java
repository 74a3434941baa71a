package com.mbridge.msdk.mbbid.out;

/** Stand-in for the Mintegral SDK: what a bid is asked for, the unit and its floor. */
public class BidRequestParams {
    final String unitId;
    final String floor;

    public BidRequestParams(String placementId, String unitId, String floor) {
        this.unitId = unitId;
        this.floor = floor;
    }
}
