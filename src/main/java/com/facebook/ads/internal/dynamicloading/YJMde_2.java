/*
 * Reports a dex-load failure to an ad listener by calling onError for its ad, with error code -1
 * and a fixed message.
 */
package com.facebook.ads.internal.dynamicloading;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public final class YJMde_2 implements Runnable {

    public final AdListener coI2;
    public final Ad cOm2gt5;

    public YJMde_2(AdListener listener, Ad ad) {
        this.coI2 = listener;
        this.cOm2gt5 = ad;
    }

    @Override
    public void run() {
        AdError error = new AdError(-1, "Can't load Audience Network Dex. Please, check that audience_network.dex is inside of assets folder.");
        coI2.onError(cOm2gt5, error);
    }
}
