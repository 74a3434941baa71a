/*
 * Unlike Pangle's screen, nothing plays here, and a tap anywhere counts as the ad's click.
 */
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.api.PAGFullscreenAd;

/** Stand-in for the Pangle SDK: the screen a full-screen ad shows, a placeholder with the network name. */
public class TTFullScreenVideoActivity extends Activity {
    public static PAGFullscreenAd showing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Pangle ad");
        PAGFullscreenAd ad = showing;
        text.setOnClickListener(v -> {
            if (ad != null) ad.onClicked();
        });
        setContentView(text);
        if (ad != null) ad.onShown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PAGFullscreenAd ad = showing;
        showing = null;
        if (ad != null) ad.onClosed();
    }
}
