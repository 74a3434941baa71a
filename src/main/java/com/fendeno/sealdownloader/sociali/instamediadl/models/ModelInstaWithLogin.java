/*
 * Gson fills these classes from the JSON by their @SerializedName keys, so a key absent from the
 * answer leaves its field null, or 0 for the media type. An Item's media URLs are reached through
 * getVideoVersions() or getImageVersions2().getCandidates(), each Version giving its URL through
 * geturl(). A carousel nests further Items in carouselMedia, all of the same shape.
 */
package com.fendeno.sealdownloader.sociali.instamediadl.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Instagram's logged-in media answer ("?__a=1"): items, each a photo (media type 1), a video (2) or
 * a carousel (8) of such children, with its owner and the image and video versions to save.
 */
public class ModelInstaWithLogin {
    @SerializedName("items")
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        @SerializedName("media_type")
        private int mediaType;
        @SerializedName("user")
        private User user;
        /**
         * The only public field here, and it has no getter, so it is read directly; each child is
         * a full Item with its own media type and versions.
         */
        @SerializedName("carousel_media")
        public List<Item> carouselMedia;
        @SerializedName("video_versions")
        private List<Version> videoVersions;
        @SerializedName("image_versions2")
        private ImageVersions imageVersions2;

        public int getMediaType() { return mediaType; }
        public User getUser() { return user; }
        public List<Version> getVideoVersions() { return videoVersions; }
        public ImageVersions getImageVersions2() { return imageVersions2; }
    }

    public static class User {
        @SerializedName("username")
        private String username;

        public String getUsername() { return username; }
    }

    public static class ImageVersions {
        @SerializedName("candidates")
        private List<Version> candidates;

        public List<Version> getCandidates() { return candidates; }
    }

    public static class Version {
        @SerializedName("url")
        private String url;

        /**
         * The getter is spelled geturl(), with a lower-case u.
         */
        public String geturl() { return url; }
    }
}
