package com.mbridge.msdk.out;

import android.graphics.drawable.Drawable;

/** Stand-in for the Mintegral SDK: the end of a campaign's image load (type 2 icon, 3 image). */
public interface OnImageLoadListener {
    void loadSuccess(Drawable drawable, int type);

    void loadError(String message);
}
