/*
 * Receives IronSource demand-only banner callbacks on one shared instance. Each callback forwards
 * to the adapter stored under its instance id in the inherited holder map, and ids with no entry
 * are ignored.
 */
package com.velvovik.adapters.ironsource;

import mediation.adapter.AdapterBase;

import com.velvovik.mediation.AdapterHolder;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener;

import java.util.concurrent.ConcurrentHashMap;

public final class IronSourceBannerListener extends AdapterBase
        implements ISDemandOnlyBannerListener {

    /**
     * Every banner callback goes through this one object, so adapters are told apart only by their
     * instance id.
     */
    public static final IronSourceBannerListener instance = new IronSourceBannerListener(9);

    public IronSourceBannerListener(int i) {
        super(i);
    }

    @Override
    public void onBannerAdLoaded(String instanceId) {
        // Only a lookup: the entry stays in the map, so later click and shown callbacks for the
        // same id still reach the adapter.
        AdapterHolder adapter = (AdapterHolder) ((ConcurrentHashMap) holder).get(instanceId);
        if (adapter != null) {
            adapter.notifyLoaded();
        }
    }

    /**
     * Leaving the application triggers nothing on the adapter.
     */
    @Override
    public void onBannerAdLeftApplication(String instanceId) {
    }

    @Override
    public void onBannerAdClicked(String instanceId) {
        AdapterHolder adapter = (AdapterHolder) ((ConcurrentHashMap) holder).get(instanceId);
        if (adapter != null) {
            adapter.onAdClicked();
        }
    }

    @Override
    public void onBannerAdShown(String instanceId) {
        AdapterHolder adapter = (AdapterHolder) ((ConcurrentHashMap) holder).get(instanceId);
        if (adapter != null) {
            adapter.onAdShown();
        }
    }

}
