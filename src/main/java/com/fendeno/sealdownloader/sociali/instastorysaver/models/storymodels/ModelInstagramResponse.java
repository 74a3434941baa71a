package com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels;

import java.util.ArrayList;

/**
 * Instagram's web API answers the stories screens read: the story tray ("tray"), the reels asked
 * for with their items ("reels_media") and follower lists ("users").
 */
public class ModelInstagramResponse {
    private ArrayList<ModelUsrTray> tray;
    private ArrayList<ModelUsrTray> reels_media;
    private ArrayList<ModelUsrTray.ModelUser> users;
    private String status;

    public ArrayList<ModelUsrTray> getTray() { return tray; }
    public ArrayList<ModelUsrTray> getReels_media() { return reels_media; }
    public ArrayList<ModelUsrTray.ModelUser> getUsers() { return users; }
    public String getStatus() { return status; }
}
