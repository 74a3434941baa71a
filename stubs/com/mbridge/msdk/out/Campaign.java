/*
 * Every getter returns a fixed text, number or null, unlike the Mintegral SDK, whose campaign
 * carries what the ad response held; image loads pass a null drawable.
 */
package com.mbridge.msdk.out;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for the Mintegral SDK: a native ad's assets (texts only, no images). */
public class Campaign {
    private final String unitId;

    public Campaign(String unitId) {
        this.unitId = unitId;
    }

    public String getAppName() {
        return "Mintegral " + unitId;
    }

    public String getAppDesc() {
        return "Mintegral native ad";
    }

    public String getAdCall() {
        return "Install";
    }

    public double getRating() {
        return 4.5;
    }

    public int getNumberRating() {
        return 100;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public Drawable getIconDrawable() {
        return null;
    }

    public Drawable getBigDrawable() {
        return null;
    }

    public void loadIconUrlAsyncWithBlock(OnImageLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.loadSuccess(null, 2));
    }

    public void loadImageUrlAsyncWithBlock(OnImageLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.loadSuccess(null, 3));
    }
}
