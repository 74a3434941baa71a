package com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels;

/** A video version of a story item. */
public class ModelVersionOfVideo {
    private String url;

    public String getUrl() { return url; }
}
