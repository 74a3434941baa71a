/*
 * Unlike Pangle's banner, the view is a plain text view with no creative, and destroy only drops
 * the listener.
 */
package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.api.PAGAd;
import com.bytedance.sdk.openadsdk.api.PAGLoadListener;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

/** Stand-in for the Pangle SDK: a banner, a placeholder view with the network name. */
public class PAGBannerAd extends PAGAd {
    private PAGBannerAdInteractionListener listener;
    private View view;

    PAGBannerAd(String slotId, PAGBannerRequest request) {
        super(slotId, request);
    }

    public static void loadAd(String slotId, PAGBannerRequest request, PAGLoadListener<? super PAGBannerAd> listener) {
        load(slotId, listener, () -> new PAGBannerAd(slotId, request));
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The banner's view; it reports being shown once it is on screen. */
    public View getBannerView() {
        if (view == null) {
            TextView text = new TextView(PAGSdk.context);
            text.setText("Pangle banner");
            text.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked();
            });
            text.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) listener.onAdShowed();
                }

                public void onViewDetachedFromWindow(View v) {
                }
            });
            view = text;
        }
        return view;
    }

    public void destroy() {
        listener = null;
    }
}
