package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.widget.TextView;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.OnMBMediaViewListener;

/** Stand-in for the Mintegral SDK: a native ad's media, a placeholder with the network name. */
public class MBMediaView extends TextView {
    public MBMediaView(Context context) {
        super(context);
        setText("Mintegral media");
    }

    public void setVideoSoundOnOff(boolean on) {
    }

    public void setOnMediaViewListener(OnMBMediaViewListener listener) {
    }

    public void setAllowVideoRefresh(boolean allow) {
    }

    public void setNativeAd(Campaign campaign) {
    }

    public void destory() {
    }
}
