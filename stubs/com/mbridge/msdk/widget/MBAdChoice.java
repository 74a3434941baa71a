package com.mbridge.msdk.widget;

import android.content.Context;
import android.widget.TextView;

import com.mbridge.msdk.out.Campaign;

/** Stand-in for the Mintegral SDK: the "Ad choices" mark of a native ad. */
public class MBAdChoice extends TextView {
    public MBAdChoice(Context context) {
        super(context);
        setText("i");
    }

    public void setCampaign(Campaign campaign) {
    }
}
