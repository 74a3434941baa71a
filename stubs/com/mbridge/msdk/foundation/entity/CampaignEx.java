package com.mbridge.msdk.foundation.entity;

import com.mbridge.msdk.out.Campaign;

/** Stand-in for the Mintegral SDK: a campaign's media details (none: no video, no image size). */
public class CampaignEx extends Campaign {
    public CampaignEx(String unitId) {
        super(unitId);
    }

    public String getVideoUrlEncode() {
        return null;
    }

    public String getVideoResolution() {
        return null;
    }

    public String getImageSize() {
        return null;
    }
}
