package com.hyprmx.android.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.hyprmx.android.sdk.placement.Placement;

/** Stand-in for the HyprMX SDK: the screen a placement shows, a placeholder with the network name. */
public class HyprMXRequiredInformationActivity extends Activity {
    public static Placement showing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("HyprMX ad");
        setContentView(text);
        if (showing != null) showing.onShown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Placement placement = showing;
        showing = null;
        if (placement != null) placement.onClosed();
    }
}
