/*
 * Builds AdMob ad requests that carry the configured request agent and a network-extras bundle for
 * the AdMob adapter, and optionally an ad string.
 */
package app.ads.request;

import remoteconfig.LogUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import app.adconfig.AdUnitConfig;

public final class AdSignalBridge {
    public AdUnitConfig config;

    public final AdRequest.Builder newBuilder() {
        AdRequest.Builder builder = new AdRequest.Builder();
        return builder.setRequestAgent(this.config.requestAgent).addNetworkExtrasBundle(AdMobAdapter.class, LogUtils.bundleOf("query_info_type", "requester_type_5"));
    }

    public final com.google.android.gms.ads.AdRequest buildRequest(String adString) {
        // An empty ad string gives a plain request. A null adString throws, because isEmpty is
        // called on it.
        return (adString.isEmpty() ? newBuilder().build() : newBuilder().setAdString(adString).build());
    }
}
