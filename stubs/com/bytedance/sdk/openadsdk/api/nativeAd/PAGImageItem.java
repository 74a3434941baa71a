package com.bytedance.sdk.openadsdk.api.nativeAd;

/** Stand-in for the Pangle SDK: an image of a native ad. */
public class PAGImageItem {
    private final String imageUrl;

    public PAGImageItem(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
