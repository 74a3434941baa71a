package com.mbridge.msdk.mbbid.out;

import android.content.Context;

/** Stand-in for the Mintegral SDK: a bid, its price and the token its ad loads from. */
public class BidResponsed {
    private final String price;
    private final String bidToken;
    public String notice;

    public BidResponsed(String price, String bidToken) {
        this.price = price;
        this.bidToken = bidToken;
    }

    public String getPrice() {
        return price;
    }

    public String getBidToken() {
        return bidToken;
    }

    public void sendWinNotice(Context context) {
        notice = "win";
    }

    public void sendLossNotice(Context context, BidLossCode code) {
        notice = "loss " + code.code;
    }
}
