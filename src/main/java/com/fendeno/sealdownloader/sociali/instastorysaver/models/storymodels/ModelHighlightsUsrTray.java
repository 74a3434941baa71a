/*
 * Gson maps the highlights answer into Response, whose tray holds one of these per highlight.
 * Fields without an annotation (id, title, media_count, user, tray) bind by their own field names,
 * while cover_media and cropped_image_version bind through @SerializedName. The cover image URL is
 * reached as getCoverMedia().getCroppedImageVersion().getUrl().
 */
package com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** One highlight of a user's highlights tray ("highlight:ID"), with its cover. */
public class ModelHighlightsUsrTray {
    private String id;
    private String title;
    private int media_count;
    @SerializedName("cover_media")
    private CoverMedia coverMedia;
    /**
     * Reuses the story tray's user type, so the same account fields apply here.
     */
    private ModelUsrTray.ModelUser user;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public int getMedia_count() { return media_count; }
    public CoverMedia getCoverMedia() { return coverMedia; }
    public ModelUsrTray.ModelUser getUser() { return user; }

    public static class CoverMedia {
        @SerializedName("cropped_image_version")
        private ModelCandi croppedImageVersion;

        public ModelCandi getCroppedImageVersion() { return croppedImageVersion; }
    }

    /** The highlights tray answer. */
    public static class Response {
        private ArrayList<ModelHighlightsUsrTray> tray;

        public ArrayList<ModelHighlightsUsrTray> getTray() { return tray; }
    }
}
