/*
 * Reports a failed initialization: it builds an error InitResult from the stored throwable through
 * DynamicLoaderFactory and passes it to the listener's onInitialized.
 */
package com.facebook.ads.internal.dynamicloading;

import com.facebook.ads.AudienceNetworkAds;

public final class YhZ_2 implements Runnable {

    public final AudienceNetworkAds.InitListener coI2;
    public final Throwable cOm2gt5;

    public YhZ_2(AudienceNetworkAds.InitListener listener, Throwable error) {
        this.coI2 = listener;
        this.cOm2gt5 = error;
    }

    @Override
    public void run() {
        AudienceNetworkAds.InitResult result = DynamicLoaderFactory.createErrorInitResult(cOm2gt5);
        coI2.onInitialized(result);
    }
}
