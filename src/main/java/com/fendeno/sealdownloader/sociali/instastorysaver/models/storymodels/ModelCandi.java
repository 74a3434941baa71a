package com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels;

/** An image version (candidate or cover crop). */
public class ModelCandi {
    private String url;

    public String getUrl() { return url; }

    public String getURL() { return url; }
}
