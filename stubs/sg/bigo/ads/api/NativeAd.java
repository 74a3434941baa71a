package sg.bigo.ads.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/** Stand-in for the Bigo Ads SDK: a native ad's assets (texts only); registered views report the impression and clicks. */
public class NativeAd extends AbstractAd {
    public enum CreativeType {
        IMAGE, VIDEO
    }

    NativeAd(AdRequest request) {
        super(request);
    }

    /**
     * These texts are fixed in this stub, unlike the SDK, which returns the loaded ad's assets.
     */
    public String getTitle() {
        return "Bigo " + request.slotId;
    }

    public String getDescription() {
        return "Bigo native ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getWarning() {
        return "";
    }

    public String getAdvertiser() {
        return "Bigo";
    }

    public CreativeType getCreativeType() {
        return CreativeType.IMAGE;
    }

    public boolean hasIcon() {
        return false;
    }

    public float getMediaContentAspectRatio() {
        return 16f / 9f;
    }

    /**
     * Reports the impression at once and ignores the media, icon and options views, which the SDK
     * fills.
     */
    public void registerViewForInteraction(ViewGroup view, MediaView mediaView, ImageView iconView,
                                           AdOptionsView optionsView, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked();
            });
        }
        if (listener != null) listener.onAdImpression();
    }
}
