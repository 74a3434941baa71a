/*
 * Fixed texts and no icon, media or logo, unlike Pangle's served creative assets.
 */
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;

/** Stand-in for the Pangle SDK: a native ad's assets (texts only, no media). */
public class PAGNativeAdData {
    public enum PAGNativeMediaType {
        PAGNativeMediaTypeImage, PAGNativeMediaTypeVideo
    }

    private final String slotId;

    PAGNativeAdData(String slotId) {
        this.slotId = slotId;
    }

    public String getTitle() {
        return "Pangle " + slotId;
    }

    public String getDescription() {
        return "Pangle native ad";
    }

    public String getButtonText() {
        return "Open";
    }

    public PAGImageItem getIcon() {
        return null;
    }

    public PAGNativeMediaType getMediaType() {
        return PAGNativeMediaType.PAGNativeMediaTypeImage;
    }

    public View getMediaView() {
        return null;
    }

    public View getAdLogoView() {
        return null;
    }
}
