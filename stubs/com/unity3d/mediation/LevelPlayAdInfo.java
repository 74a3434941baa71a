package com.unity3d.mediation;

/** Stand-in for the LevelPlay (ironSource) SDK: who served a loaded ad, and for how much. */
public class LevelPlayAdInfo {
    private final String adUnitId;

    public LevelPlayAdInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAuctionId() {
        return "auction-" + adUnitId;
    }

    public String getAdNetwork() {
        return "ironSource";
    }

    public String getCreativeId() {
        return "creative-" + adUnitId;
    }

    public String getPrecision() {
        return "BID";
    }

    public double getRevenue() {
        return 0.001;
    }
}
