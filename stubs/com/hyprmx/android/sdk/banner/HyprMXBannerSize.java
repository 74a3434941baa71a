package com.hyprmx.android.sdk.banner;

/** Stand-in for the HyprMX SDK: the banner sizes. */
public final class HyprMXBannerSize {
    public static final HyprMXBannerSize HyprMXAdSizeBanner = new HyprMXBannerSize(320, 50);
    public static final HyprMXBannerSize HyprMXAdSizeMediumRectangle = new HyprMXBannerSize(300, 250);
    public static final HyprMXBannerSize HyprMXAdSizeLeaderboard = new HyprMXBannerSize(728, 90);
    public final int width;
    public final int height;

    private HyprMXBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
