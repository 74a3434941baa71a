/*
 * Shows fixed text, not a DT Exchange ad creative; onDestroy reports the dismiss to the
 * controller.
 */
package com.fyber.inneractive.sdk.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;

/** Stand-in for the DT Exchange SDK: the screen a full-screen ad shows, a placeholder with the network name. */
public class InneractiveFullscreenAdActivity extends Activity {
    public static InneractiveFullscreenUnitController showing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("DT Exchange ad");
        InneractiveFullscreenUnitController ad = showing;
        text.setOnClickListener(v -> {
            if (ad != null) ad.onClicked();
        });
        setContentView(text);
        if (ad != null) ad.onShown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InneractiveFullscreenUnitController ad = showing;
        showing = null;
        if (ad != null) ad.onClosed();
    }
}
