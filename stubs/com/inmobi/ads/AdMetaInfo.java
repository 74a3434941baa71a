package com.inmobi.ads;

import org.json.JSONObject;

/** Stand-in for the InMobi SDK: what a loaded ad is, and its bid. */
public class AdMetaInfo {
    private final long placementId;

    public AdMetaInfo(long placementId) {
        this.placementId = placementId;
    }

    public String getCreativeID() {
        return "creative-" + placementId;
    }

    public JSONObject getBidInfo() {
        return new JSONObject();
    }

    public double getBid() {
        return 1.5;
    }
}
