package com.inmobi.ads.rendering;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.inmobi.ads.InMobiInterstitial;

/** Stand-in for the InMobi SDK: the screen an interstitial shows, a placeholder with the network name. */
public class InMobiAdActivity extends Activity {
    public static InMobiInterstitial showing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("InMobi ad");
        InMobiInterstitial ad = showing;
        text.setOnClickListener(v -> {
            if (ad != null) ad.onClicked();
        });
        setContentView(text);
        if (ad != null) ad.onShown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InMobiInterstitial ad = showing;
        showing = null;
        // Every close reports a reward through onClosed, even one right after opening.
        if (ad != null) ad.onClosed();
    }
}
