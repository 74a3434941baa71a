package com.startapp.sdk.ads.interstitials;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.startapp.sdk.adsbase.StartAppAd;

/** Stand-in for the Start.io SDK: the screen a full-screen ad shows, a placeholder with the network name. */
public class OverlayActivity extends Activity {
    public static StartAppAd showing;

    /**
     * Unlike Start.io's overlay, which renders the served ad, this screen shows only a text label.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Start.io ad");
        StartAppAd ad = showing;
        text.setOnClickListener(v -> {
            if (ad != null) ad.onClicked();
        });
        setContentView(text);
        if (ad != null) ad.onShown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StartAppAd ad = showing;
        showing = null;
        if (ad != null) ad.onClosed();
    }
}
