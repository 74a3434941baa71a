package com.velvovik.mediation.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.velvovik.internal.content.AdapterInitializer;
import com.velvovik.internal.services.SdkServices;
import com.velvovik.mediation.ContextService;
import com.velvovik.mediation.PrivacySettings;

import errors.AdError2;
import kotlin.reflect.KClass;

/**
 * Base of every network adapter. The core creates an adapter by its class name
 * ({@code com.velvovik.adapters.<Name>Adapter}, a public no-argument constructor), starts the
 * network SDK through {@link #initAds} once, and asks it for one ad per request through the
 * {@code loadAd} overloads, one per format. A format the adapter does not override fails the
 * request with code 10.
 */
public abstract class MediationAdapter {

    private final AdapterInitializer config = new AdapterInitializer();

    /** The initialization state and settings of this adapter. */
    public AdapterInitializer getConfig() {
        return config;
    }

    /** A class of the network SDK; a missing SDK throws when it is read. */
    public abstract KClass<?> getNetworkClass() throws ClassNotFoundException;

    public abstract String getAdapterVersion();

    public abstract String getSDKVersion();

    public String getMinSDKVersion() {
        return "";
    }

    /** Starts the network SDK; the adapter reports on the request ({@link AdapterInitializer}). */
    public abstract void initAds(InitRequest request);

    public boolean isInitialized() {
        return false;
    }

    public InitRequest getInitRequest() {
        return config;
    }

    public ContextService getContextService() {
        return SdkServices.contextService;
    }

    public String getLogTag() {
        return config.getLogTag();
    }

    /** Banner, MREC and inline banner. */
    public AdResult loadAd(BannerAd2 request) {
        return notSupported(request);
    }

    /** Interstitial. */
    public AdResult loadAd(AdLifecycle request) {
        return notSupported(request);
    }

    /** Rewarded. */
    public AdResult loadAd(AdCallback request) {
        return notSupported(request);
    }

    /** App open. */
    public AdResult loadAd(RewardedCapable request) {
        return notSupported(request);
    }

    /** Native. */
    public AdResult loadAd(NativeAdRequest request) {
        return notSupported(request);
    }

    private AdResult notSupported(AdRequest2 request) {
        request.onError(new AdError2(10, getLogTag() + " does not support the format"));
        return null;
    }

    /**
     * Collects the network's bidding signals for the request; the adapter answers with
     * {@code ContentRequest.onSignalsCollected} or fails the request.
     */
    public void collectSignals(AdRequest2 request) {
        request.onError(new AdError2(10, getLogTag() + " does not support bidding"));
    }

    /** Bit mask of the formats the adapter bids for; 0 for none. */
    public int supportBidding() {
        return 0;
    }

    public void onMuteAdSoundsChanged(boolean muted) {
    }

    public void onDebugModeChanged(boolean enabled) {
    }

    public void onUserPrivacyChanged(PrivacySettings privacy) {
    }

    /** A message telling what the app lacks for this network, or null. */
    public String getIntegrationError(Context context) {
        return null;
    }

    /** A meta-data value of the app's manifest, or null. */
    public String getMetaData(String key) {
        try {
            Context context = getContextService().getContext();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(key);
        } catch (Throwable e) {
            return null;
        }
    }

    /** A static String field of an SDK class (its version), or "" when it cannot be read. */
    public String getConstValue(Class<?> owner, String field) {
        try {
            return String.valueOf(owner.getField(field).get(null));
        } catch (Throwable e) {
            return "";
        }
    }
}
