package com.mbridge.msdk.reward.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mbridge.msdk.out.MBFullscreenHandler;

/** Stand-in for the Mintegral SDK: the screen a full-screen ad shows, a placeholder with the network name. */
public class MBRewardVideoActivity extends Activity {
    public static MBFullscreenHandler showing;

    /**
     * Unlike Mintegral's player, which plays the ad's video, this screen shows only a text label.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Mintegral ad");
        MBFullscreenHandler ad = showing;
        text.setOnClickListener(v -> {
            if (ad != null) ad.onClicked();
        });
        setContentView(text);
        if (ad != null) ad.onShown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MBFullscreenHandler ad = showing;
        showing = null;
        if (ad != null) ad.onClosed();
    }
}
