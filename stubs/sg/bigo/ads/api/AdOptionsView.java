package sg.bigo.ads.api;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the Bigo Ads SDK: the view of a native ad's "Ad choices" mark. */
public class AdOptionsView extends FrameLayout {
    public AdOptionsView(Context context) {
        super(context);
    }
}
