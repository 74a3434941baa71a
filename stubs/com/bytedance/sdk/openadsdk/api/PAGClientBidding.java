package com.bytedance.sdk.openadsdk.api;

/** Stand-in for the Pangle SDK: the win and loss notices of a bid. */
public interface PAGClientBidding {
    void win(Double auctionPrice);

    void loss(Double auctionPrice, String lossReason, String winBidder);
}
