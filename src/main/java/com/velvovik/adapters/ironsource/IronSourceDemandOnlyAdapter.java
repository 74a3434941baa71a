/*
 * Drives one IronSource demand-only instance through load, show and destroy. adType 0 makes it an
 * interstitial; any other value makes it a rewarded video. Loading first registers the adapter
 * with the matching shared listener, whose holder map routes SDK callbacks back by instance id. If
 * register returns false, nothing is requested. If the SDK already has the instance ready, the
 * adapter reports loaded at once instead of loading again. Show resets the SDK's activity and
 * listener before showing. Destroy removes the adapter from the holder map.
 */
package com.velvovik.adapters.ironsource;

import android.app.Activity;

import com.velvovik.internal.services.SdkServices;
import com.velvovik.mediation.AdapterHolder;
import com.velvovik.mediation.api.AdEventListener2;
import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.IronSource;

import java.util.concurrent.ConcurrentHashMap;

import errors.AdError2;

public final class IronSourceDemandOnlyAdapter extends AdapterHolder {

    // 0 is interstitial, any other value is rewarded video
    public final int adType;

    public IronSourceDemandOnlyAdapter(String instanceId, int adType) {
        super(instanceId);
        this.adType = adType;
    }

    @Override
    public void loadAd() {
        int adType = this.adType;
        String instanceId = this.instanceId;
        // Only 0 picks the interstitial branch; for example 1 or -1 both fall to the default,
        // rewarded-video branch.
        switch (adType) {
            case 0:
                IronSourceInterstitialListener interstitialListener = IronSourceInterstitialListener.instance;
                // When register returns false, this call does nothing: no load is requested and no
                // readiness is reported.
                if (interstitialListener.register(this)) {
                    // An instance the SDK already holds as ready is reported loaded without
                    // another SDK load.
                    if (IronSource.isISDemandOnlyInterstitialReady(instanceId)) {
                        notifyLoaded();
                    } else {
                        // The shared listener is installed before the load, so the SDK's ready
                        // callback reaches it and is routed by instance id.
                        IronSource.setISDemandOnlyInterstitialListener(interstitialListener);
                        IronSource.loadISDemandOnlyInterstitial(SdkServices.contextService.getActivity(), instanceId);
                    }
                }

                break;
            default:
                IronSourceRewardedVideoListener rewardedListener = IronSourceRewardedVideoListener.instance;
                if (rewardedListener.register(this)) {
                    if (IronSource.isISDemandOnlyRewardedVideoAvailable(instanceId)) {
                        notifyLoaded();
                    } else {
                        IronSource.setISDemandOnlyRewardedVideoListener(rewardedListener);
                        IronSource.loadISDemandOnlyRewardedVideo(SdkServices.contextService.getActivity(), instanceId);
                    }
                }

                break;
        }
    }

    @Override
    public void destroy() {
        int adType = this.adType;
        String instanceId = this.instanceId;
        switch (adType) {
            case 0:
                // super.destroy runs first. The two-argument remove then deletes the entry only
                // while it still maps to this adapter, so a different adapter under the same id is
                // left in place.
                super.destroy();
                ((ConcurrentHashMap) IronSourceInterstitialListener.instance.holder).remove(instanceId, this);
                break;
            default:
                super.destroy();
                ((ConcurrentHashMap) IronSourceRewardedVideoListener.instance.holder).remove(instanceId, this);
                break;
        }
    }

    @Override
    public void showAd(Activity activity) {
        int adType = this.adType;
        String instanceId = this.instanceId;
        switch (adType) {
            case 0:
                if (IronSource.isISDemandOnlyInterstitialReady(instanceId)) {
                    // The SDK is given the caller's activity, and the listener is set again,
                    // before the ad is shown.
                    ContextProvider.getInstance().updateActivity(activity);
                    IronSource.setISDemandOnlyInterstitialListener(IronSourceInterstitialListener.instance);
                    IronSource.showISDemandOnlyInterstitial(instanceId);
                } else {
                    // If the SDK is not ready, the caller gets NOT_READY through its event
                    // listener, and nothing happens when no listener is set.
                    AdEventListener2 listener = this.eventListener;
                    if (listener != null) {
                        listener.onAdError(this, AdError2.NOT_READY);
                    }
                }

                break;
            default:
                if (IronSource.isISDemandOnlyRewardedVideoAvailable(instanceId)) {
                    ContextProvider.getInstance().updateActivity(activity);
                    IronSource.setISDemandOnlyRewardedVideoListener(IronSourceRewardedVideoListener.instance);
                    IronSource.showISDemandOnlyRewardedVideo(instanceId);
                } else {
                    AdEventListener2 listener = this.eventListener;
                    if (listener != null) {
                        listener.onAdError(this, AdError2.NOT_READY);
                    }
                }

                break;
        }
    }

}
