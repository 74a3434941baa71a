package com.startapp.sdk.adsbase.model;

import com.startapp.sdk.adsbase.Ad;

/** Stand-in for the Start.io SDK: what a load asks for (ad tag, floor, type). */
public class AdPreferences {
    public String adTag = "";
    public double minCpm;
    public Ad.AdType type;

    public AdPreferences setAdTag(String adTag) {
        this.adTag = adTag == null ? "" : adTag;
        return this;
    }

    public AdPreferences setMinCpm(Double minCpm) {
        this.minCpm = minCpm;
        return this;
    }

    public AdPreferences setType(Ad.AdType type) {
        this.type = type;
        return this;
    }

    /** The rule of the stand-in: an ad tag holding "nofill" gets no ad. */
    public boolean fills() {
        return !adTag.contains("nofill");
    }
}
