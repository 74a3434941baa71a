package com.mbridge.msdk.mbbid.out;

import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.mbbid.common.BidResponsedEx;

/**
 * Stand-in for the Mintegral SDK: asks for a bid on a unit. It bids one cent over the floor
 * unless the unit id holds "nofill"; the answer comes on the main thread.
 */
public class BidManager {
    private final BidRequestParams params;
    private BidListennning listener;

    public BidManager(BidRequestParams params) {
        this.params = params;
    }

    public BidManager(String placementId, String unitId, String floor) {
        this(new BidRequestParams(placementId, unitId, floor));
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (params.unitId.contains("nofill")) {
                listener.onFailed("has no bid");
                return;
            }
            double price = Double.parseDouble(params.floor) + 0.01;
            listener.onSuccessed(new BidResponsedEx(String.valueOf(price), "token-" + params.unitId, "cid-" + params.unitId));
        });
    }
}
