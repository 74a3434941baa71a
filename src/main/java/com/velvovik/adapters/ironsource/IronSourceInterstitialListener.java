/*
 * Receives IronSource demand-only interstitial callbacks on one shared instance and forwards each
 * to the adapter held under the instance id in the inherited holder map. Ready, opened and clicked
 * only look the adapter up. Closed also takes the entry out of the map, so later callbacks for
 * that id find no adapter until one is placed there again. Ids with no entry are ignored.
 */
package com.velvovik.adapters.ironsource;

import mediation.adapter.AdapterBase;

import com.velvovik.mediation.AdapterHolder;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;

import java.util.concurrent.ConcurrentHashMap;

import util.AdRequestHandler;

public final class IronSourceInterstitialListener extends AdapterBase
        implements ISDemandOnlyInterstitialListener {

    public static final IronSourceInterstitialListener instance = new IronSourceInterstitialListener(9);

    public IronSourceInterstitialListener(int i) {
        super(i);
    }

    @Override
    public void onInterstitialAdReady(String instanceId) {
        AdapterHolder adapter = (AdapterHolder) ((ConcurrentHashMap) holder).get(instanceId);
        if (adapter != null) {
            adapter.notifyLoaded();
        }
    }

    @Override
    public void onInterstitialAdOpened(String instanceId) {
        AdapterHolder adapter = (AdapterHolder) ((ConcurrentHashMap) holder).get(instanceId);
        if (adapter != null) {
            adapter.onAdOpened();
        }
    }

    @Override
    public void onInterstitialAdClosed(String instanceId) {
        // The entry is removed as the close is reported, which ends routing for this shown ad.
        AdapterHolder adapter = (AdapterHolder) AdRequestHandler.getSafeMap((ConcurrentHashMap) holder)
                .remove(instanceId);
        if (adapter != null) {
            adapter.onAdClosed();
        }
    }

    @Override
    public void onInterstitialAdClicked(String instanceId) {
        AdapterHolder adapter = (AdapterHolder) ((ConcurrentHashMap) holder).get(instanceId);
        if (adapter != null) {
            adapter.onAdClicked();
        }
    }

}
