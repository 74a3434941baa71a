package com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels;

import java.util.ArrayList;

/** One reel of the story tray (or of reels_media): its owner and, when asked for, its items. */
public class ModelUsrTray {
    private String id;
    private int media_count;
    private ModelUser user;
    private ModelUser owner;
    private ArrayList<ModelInstaItem> items;

    public String getId() { return id; }
    public int getMedia_count() { return media_count; }
    public ModelUser getUser() { return user; }
    public ModelUser getOwner() { return owner; }
    public ArrayList<ModelInstaItem> getItems() { return items; }

    /** An Instagram account as the API lists it. */
    public static class ModelUser {
        private String pk;
        private String username;
        private String full_name;
        private String profile_pic_url;

        public String getPk() { return pk; }
        public String getUsername() { return username; }
        public String getFull_name() { return full_name; }
        public String getProfile_pic_url() { return profile_pic_url; }
    }
}
