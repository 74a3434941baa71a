package sg.bigo.ads.api;

import android.view.View;
import android.widget.TextView;

import sg.bigo.ads.BigoAdSdk;

/** Stand-in for the Bigo Ads SDK: a banner, a placeholder view with the network name. */
public class BannerAd extends AbstractAd {
    private View view;

    BannerAd(AdRequest request) {
        super(request);
    }

    /** The banner's view; its impression is reported once it is on screen. */
    public View adView() {
        if (view == null && BigoAdSdk.context != null) {
            TextView text = new TextView(BigoAdSdk.context);
            text.setText("Bigo banner");
            text.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked();
            });
            text.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) listener.onAdImpression();
                }

                public void onViewDetachedFromWindow(View v) {
                }
            });
            view = text;
        }
        return view;
    }
}
