package com.ironsource.mediationsdk.impressionData;

/** Stand-in for the ironSource SDK: the revenue of one impression. */
public class ImpressionData {
    private final String auctionId;

    public ImpressionData(String auctionId) {
        this.auctionId = auctionId;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public Double getRevenue() {
        return 0.001;
    }

    public String getPrecision() {
        return "BID";
    }
}
