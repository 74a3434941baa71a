package sg.bigo.ads.api;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for the Bigo Ads SDK: an ad shown on its own screen (the placeholder screen). */
public abstract class FullscreenAd extends AbstractAd {
    protected FullscreenAd(AdRequest request) {
        super(request);
    }

    public void show(Activity activity) {
        if (activity == null || isExpired()) {
            if (listener != null) listener.onAdError(new AdError(1003, "Not shown"));
            return;
        }
        AdActivity.showing = this;
        activity.startActivity(new Intent(activity, AdActivity.class));
    }

    /** The placeholder screen is on screen. */
    public void onShown() {
        if (listener == null) return;
        listener.onAdOpened();
        listener.onAdImpression();
    }

    public void onClicked() {
        if (listener != null) listener.onAdClicked();
    }

    /** The placeholder screen was closed. */
    public void onClosed() {
        if (listener != null) listener.onAdClosed();
    }
}
