package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.view.View;

import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;

/** Stand-in for the Start.io SDK: builds the view of a loaded banner. */
public final class BannerCreator {
    private final String text;

    BannerCreator(String text) {
        this.text = text;
    }

    public View create(Context context, BannerListener listener) {
        return new BannerStandard(context, text);
    }
}
