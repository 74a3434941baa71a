/*
 * No field carries @SerializedName, so a name-based JSON mapper matches each field on its own
 * name, such as image_versions2 and video_versions; a missing key reads as null, or 0 for
 * media_type.
 */
package com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels;

import java.util.ArrayList;

/** One story item: a photo (media type 1) or a video (2), its image candidates and video versions. */
public class ModelInstaItem {
    private String id;
    private int media_type;
    private ImageVersions image_versions2;
    private ArrayList<ModelVersionOfVideo> video_versions;
    private ModelUsrTray.ModelUser user;

    public String getId() { return id; }
    public int getMedia_type() { return media_type; }
    public ImageVersions getImage_versions2() { return image_versions2; }
    public ArrayList<ModelVersionOfVideo> getVideo_versions() { return video_versions; }
    public ModelUsrTray.ModelUser getUser() { return user; }

    /**
     * A separate type from ModelInstaWithLogin.ImageVersions; its candidates are ModelCandi.
     */
    public static class ImageVersions {
        private ArrayList<ModelCandi> candidates;

        public ArrayList<ModelCandi> getCandidates() { return candidates; }
    }
}
