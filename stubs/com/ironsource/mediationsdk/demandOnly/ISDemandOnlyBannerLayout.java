/*
 * Frame layout whose first child is the banner view; destroy marks it destroyed and removes every
 * child.
 */
package com.ironsource.mediationsdk.demandOnly;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for the ironSource SDK: the layout a demand-only banner shows in. */
public class ISDemandOnlyBannerLayout extends FrameLayout {
    private ISDemandOnlyBannerListener listener;
    boolean destroyed;

    public ISDemandOnlyBannerLayout(Context context) {
        super(context);
    }

    public void setBannerDemandOnlyListener(ISDemandOnlyBannerListener listener) {
        this.listener = listener;
    }

    public ISDemandOnlyBannerListener getListener() {
        return listener;
    }

    /** The banner's view, once loaded. */
    public View getBannerView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
