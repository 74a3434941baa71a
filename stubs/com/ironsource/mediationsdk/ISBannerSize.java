package com.ironsource.mediationsdk;

/** Stand-in for the ironSource SDK: a banner size (in dp), fixed or adaptive to its container. */
public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);
    public static final ISBannerSize LARGE = new ISBannerSize(320, 90);
    public static final ISBannerSize RECTANGLE = new ISBannerSize(300, 250);
    private final int width;
    private final int height;
    private boolean adaptive;

    public ISBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setAdaptive(boolean adaptive) {
        this.adaptive = adaptive;
    }

    public boolean isAdaptive() {
        return adaptive;
    }

    /**
     * Ignored here, so the container size never reaches the banner, unlike the SDK's adaptive
     * sizing.
     */
    public void setContainerParams(ISContainerParams params) {
    }
}
