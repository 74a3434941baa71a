/*
 * Lets a caller start an InMobi preload with a context and bid before loading.
 */
package com.velvovik.adapters.inmobi;

import android.content.Context;

public interface InMobiPreloader {
    void preload2(Context context, InMobiBid bid);
}
