/*
 * Wraps one InMobi interstitial for the mediation layer. The InMobi object is created on the first
 * load or preload and kept in interstitialAd until destroy clears it. Both creation paths bind it
 * to the single listener that was built with the bid. loadAd defers loadAdOnMainThread through
 * Scheduler.post. There, a non-null bid sends the load through the preload manager and a null bid
 * uses a plain load. showAd shows only when InMobi itself reports the ad ready; otherwise it
 * reports NOT_READY.
 */
package com.velvovik.adapters.inmobi;

import android.app.Activity;
import android.content.Context;

import com.velvovik.internal.services.SdkServices;
import com.velvovik.mediation.AdapterHolder;
import com.velvovik.mediation.api.AdEventListener2;
import com.velvovik.sdk.base.Scheduler;
import com.inmobi.ads.InMobiInterstitial;

import errors.AdError2;

public final class InMobiInterstitialAdapter extends AdapterHolder
        implements InMobiPreloader {

    /**
     * Null until the first load or preload, and set back to null by destroy, so a load after
     * destroy builds a fresh InMobi object.
     */
    public InMobiInterstitial interstitialAd;
    public final long placementId;
    public final InMobiInterstitialListener listener;

    public InMobiInterstitialAdapter(long placementId, InMobiBid bid) {
        super(String.valueOf(placementId));
        this.placementId = placementId;
        // Built once with the bid. Every InMobi object this adapter creates is given this same
        // listener, so the bid check in loadAdOnMainThread reads the value passed here.
        this.listener = new InMobiInterstitialListener(this, bid);
    }

    @Override
    public void loadAdOnMainThread() {
        InMobiInterstitial interstitial = interstitialAd;
        InMobiInterstitialListener listener = this.listener;
        // Reuses an object already made by preload2, so a preload followed by a load works on the
        // same ad.
        if (interstitial == null) {
            interstitial = new InMobiInterstitial(SdkServices.contextService.getActivity(),
                    placementId, listener);
            interstitial.setExtras(InMobiUtils.buildExtras(SdkServices.consentData));
            interstitialAd = interstitial;
        }

        // A bid response is loaded through the preload manager
        if (listener.bid != null) {
            interstitial.getPreloadManager().load();
        } else {
            interstitial.load();
        }
    }

    @Override
    public void loadAd() {
        Scheduler.post(() -> loadAdOnMainThread());
    }

    @Override
    public void preload2(Context context, InMobiBid bid) {
        InMobiInterstitial interstitial = interstitialAd;
        if (interstitial == null) {
            // A Context that is not an Activity, such as an application context, is replaced by
            // the activity from contextService.
            Activity activity = context instanceof Activity ? (Activity) context : null;
            if (activity == null) {
                activity = SdkServices.contextService.getActivity();
            }
            interstitial = new InMobiInterstitial(activity, placementId, listener);
            interstitial.setExtras(InMobiUtils.buildExtras(SdkServices.consentData));
            interstitialAd = interstitial;
        }
        interstitial.getPreloadManager().preload();
    }

    @Override
    public void destroy() {
        super.destroy();
        interstitialAd = null;
    }

    @Override
    public boolean isAdReady() {
        // Needs both the inherited loaded flag and a live ad object, so this returns false after
        // destroy even if loaded is still set.
        return loaded && interstitialAd != null;
    }

    @Override
    public void showAd(Activity activity) {
        InMobiInterstitial ad = interstitialAd;
        // Asks InMobi directly instead of isAdReady, so the loaded flag alone cannot trigger a
        // show.
        if (ad != null && ad.isReady()) {
            ad.show();
        } else {
            AdEventListener2 listener = this.eventListener;
            if (listener != null) {
                listener.onAdError(this, AdError2.NOT_READY);
            }
        }
    }

}
