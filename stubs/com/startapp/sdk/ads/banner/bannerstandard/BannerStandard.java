package com.startapp.sdk.ads.banner.bannerstandard;

import android.content.Context;
import android.widget.TextView;

/** Stand-in for the Start.io SDK: a banner view, a placeholder with the network name. */
public class BannerStandard extends TextView {
    public BannerStandard(Context context, String text) {
        super(context);
        setText(text);
    }
}
