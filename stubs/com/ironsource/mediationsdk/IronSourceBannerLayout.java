package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

/** Stand-in for the ironSource SDK: the layout a banner of the app's ad unit shows in. */
public class IronSourceBannerLayout extends FrameLayout {
    private ISBannerSize size = ISBannerSize.BANNER;
    private String placementName;
    private LevelPlayBannerListener listener;
    private boolean destroyed;

    public IronSourceBannerLayout(Context context) {
        super(context);
    }

    public ISBannerSize getSize() {
        return size;
    }

    public void setBannerSize(ISBannerSize size) {
        this.size = size;
    }

    public String getPlacementName() {
        return placementName;
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public LevelPlayBannerListener getLevelPlayBannerListener() {
        return listener;
    }

    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) {
        this.listener = listener;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    void destroy() {
        destroyed = true;
        removeAllViews();
    }

    /** The activity the banner is shown in. */
    public Activity getActivity() {
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    /** A new layout like this one, which the SDK shows the next banner in. */
    public IronSourceBannerLayout copyLayout() {
        IronSourceBannerLayout copy = new IronSourceBannerLayout(getContext());
        copy.setBannerSize(size);
        copy.setPlacementName(placementName);
        return copy;
    }
}
