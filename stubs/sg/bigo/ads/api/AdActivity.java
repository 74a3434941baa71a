package sg.bigo.ads.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for the Bigo Ads SDK: the screen a full-screen ad shows, a placeholder with the network name. */
public class AdActivity extends Activity {
    public static FullscreenAd showing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Bigo ad");
        FullscreenAd ad = showing;
        text.setOnClickListener(v -> {
            if (ad != null) ad.onClicked();
        });
        setContentView(text);
        if (ad != null) ad.onShown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FullscreenAd ad = showing;
        showing = null;
        if (ad != null) ad.onClosed();
    }
}
