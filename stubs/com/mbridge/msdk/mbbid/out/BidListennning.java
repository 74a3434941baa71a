package com.mbridge.msdk.mbbid.out;

/** Stand-in for the Mintegral SDK: the result of a bid. */
public interface BidListennning {
    void onSuccessed(BidResponsed response);

    void onFailed(String reason);
}
