package com.startapp.sdk.ads.banner;

import android.view.View;

/** Stand-in for the Start.io SDK: the events of a banner view. */
public interface BannerListener {
    void onReceiveAd(View banner);

    void onFailedToReceiveAd(View banner);
}
