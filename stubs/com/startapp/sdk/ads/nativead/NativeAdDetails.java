package com.startapp.sdk.ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

/** Stand-in for the Start.io SDK: the assets of one native ad (texts only, no images). */
public class NativeAdDetails implements NativeAdInterface {
    private final String title;
    private NativeAdDisplayListener listener;

    NativeAdDetails(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return "Start.io native ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public boolean isApp() {
        return false;
    }

    public float getRating() {
        return 0f;
    }

    /**
     * Start.io fills image URLs and bitmaps from the served ad, but this stub gives null for both
     * images.
     */
    public String getImageUrl() {
        return null;
    }

    public Bitmap getImageBitmap() {
        return null;
    }

    public String getSecondaryImageUrl() {
        return null;
    }

    public Bitmap getSecondaryImageBitmap() {
        return null;
    }

    public void registerViewForInteraction(View view, List<View> views, NativeAdDisplayListener listener) {
        this.listener = listener;
        for (View clickable : views) {
            clickable.setOnClickListener(v -> this.listener.adClicked(this));
        }
        listener.adDisplayed(this);
    }

    public void unregisterView() {
        listener = null;
    }
}
