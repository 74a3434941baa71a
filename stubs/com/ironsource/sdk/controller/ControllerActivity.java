package com.ironsource.sdk.controller;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for the ironSource SDK: the screen a full-screen ad shows, a placeholder with the network name. */
public class ControllerActivity extends Activity {
    /** What the shown ad reports. */
    public interface Show {
        void shown();

        void clicked();

        void closed();
    }

    public static Show showing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("ironSource ad");
        Show ad = showing;
        text.setOnClickListener(v -> {
            if (ad != null) ad.clicked();
        });
        setContentView(text);
        if (ad != null) ad.shown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Show ad = showing;
        showing = null;
        if (ad != null) ad.closed();
    }
}
