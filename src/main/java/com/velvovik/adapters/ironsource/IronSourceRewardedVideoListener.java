/*
 * Receives IronSource demand-only rewarded video callbacks on one shared instance and forwards
 * each to the adapter held under the instance id in the inherited holder map. Load success,
 * opened, clicked and rewarded only look the adapter up, so the entry stays in place. Closed
 * removes the entry while notifying the adapter. Ids with no entry are ignored.
 */
package com.velvovik.adapters.ironsource;

import mediation.adapter.AdapterBase;

import com.velvovik.mediation.AdapterHolder;
import com.velvovik.mediation.api.AdEventListener2;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;

import java.util.concurrent.ConcurrentHashMap;

import util.AdRequestHandler;

public final class IronSourceRewardedVideoListener extends AdapterBase
        implements ISDemandOnlyRewardedVideoListener {

    public static final IronSourceRewardedVideoListener instance = new IronSourceRewardedVideoListener(9);

    public IronSourceRewardedVideoListener(int i) {
        super(i);
    }

    @Override
    public void onRewardedVideoAdLoadSuccess(String instanceId) {
        AdapterHolder adapter = (AdapterHolder) ((ConcurrentHashMap) holder).get(instanceId);
        if (adapter != null) {
            adapter.notifyLoaded();
        }
    }

    @Override
    public void onRewardedVideoAdOpened(String instanceId) {
        AdapterHolder adapter = (AdapterHolder) ((ConcurrentHashMap) holder).get(instanceId);
        if (adapter != null) {
            adapter.onAdOpened();
        }
    }

    @Override
    public void onRewardedVideoAdClosed(String instanceId) {
        // After this removal, a rewarded callback arriving for the same id finds no adapter, so it
        // reaches no listener.
        AdapterHolder adapter = (AdapterHolder) AdRequestHandler.getSafeMap((ConcurrentHashMap) holder)
                .remove(instanceId);
        if (adapter != null) {
            adapter.onAdClosed();
        }
    }

    @Override
    public void onRewardedVideoAdClicked(String instanceId) {
        AdapterHolder adapter = (AdapterHolder) ((ConcurrentHashMap) holder).get(instanceId);
        if (adapter != null) {
            adapter.onAdClicked();
        }
    }

    /**
     * The reward goes straight to the adapter's event listener rather than through an adapter
     * method. It is dropped when either the adapter or its listener is null.
     */
    @Override
    public void onRewardedVideoAdRewarded(String instanceId) {
        AdapterHolder adapter = (AdapterHolder) ((ConcurrentHashMap) holder).get(instanceId);
        if (adapter != null) {
            AdEventListener2 listener = adapter.eventListener;
            if (listener != null) {
                listener.onAdRewarded(adapter);
            }
        }
    }

}
