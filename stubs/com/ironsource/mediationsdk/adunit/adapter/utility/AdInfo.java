package com.ironsource.mediationsdk.adunit.adapter.utility;

/** Stand-in for the ironSource SDK: who served a loaded ad, and for how much. */
public class AdInfo {
    private final String instanceId;

    public AdInfo(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getAdNetwork() {
        return "ironSource";
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getAuctionId() {
        return "auction-" + instanceId;
    }

    public String getPrecision() {
        return "BID";
    }

    public double getRevenue() {
        return 0.001;
    }
}
