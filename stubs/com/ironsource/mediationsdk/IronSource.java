package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;
import com.ironsource.sdk.controller.ControllerActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ironSource SDK's static API: initialization, demand-only instances (by
 * instance id) and the app-wide interstitial, rewarded video and banners of the legacy API.
 * A demand-only load fills unless the instance id holds "nofill"; an app-wide load fills unless
 * the app key does. Answers come on the main thread; a show opens the placeholder screen.
 */
public final class IronSource {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final IronSourceError NO_FILL =
            new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show");
    private static final CopyOnWriteArrayList<ImpressionDataListener> impressionListeners = new CopyOnWriteArrayList<>();
    private static final HashSet<String> readyInstances = new HashSet<>();
    private static final HashMap<String, ISDemandOnlyBannerLayout> banners = new HashMap<>();
    private static Context context;
    private static String appKey = "";
    private static ISDemandOnlyInterstitialListener demandInterstitial;
    private static ISDemandOnlyRewardedVideoListener demandRewarded;
    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoManualListener rewardedListener;
    private static boolean interstitialReady;
    private static boolean rewardedReady;

    private IronSource() {
    }

    public static void init(Context context, String appKey, InitializationListener listener) {
        IronSource.context = context.getApplicationContext();
        IronSource.appKey = appKey;
        MAIN.post(listener::onInitializationComplete);
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        if (!impressionListeners.contains(listener)) impressionListeners.add(listener);
    }

    public static void removeImpressionDataListener(ImpressionDataListener listener) {
        impressionListeners.remove(listener);
    }

    /** Reports an impression of the auction to the impression listeners. */
    public static void reportImpression(String auctionId) {
        ImpressionData data = new ImpressionData(auctionId);
        for (ImpressionDataListener listener : impressionListeners) listener.onImpressionSuccess(data);
    }

    /** Opens the placeholder screen for an ad, on the activity or the application. */
    public static void show(Activity activity, ControllerActivity.Show show) {
        ControllerActivity.showing = show;
        Context from = activity != null ? activity : context;
        Intent intent = new Intent(from, ControllerActivity.class);
        if (activity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    /**
     * Nothing is requested from a server here, unlike the SDK, whose loads go out to ad networks.
     */
    private static boolean fills(String id) {
        return !id.contains("nofill");
    }

    // Demand-only interstitial and rewarded video

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        demandInterstitial = listener;
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return readyInstances.contains("i" + instanceId);
    }

    public static void loadISDemandOnlyInterstitial(Activity activity, String instanceId) {
        MAIN.post(() -> {
            if (fills(instanceId)) {
                readyInstances.add("i" + instanceId);
                demandInterstitial.onInterstitialAdReady(instanceId);
            } else {
                demandInterstitial.onInterstitialAdLoadFailed(instanceId, NO_FILL);
            }
        });
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        ISDemandOnlyInterstitialListener listener = demandInterstitial;
        if (!readyInstances.remove("i" + instanceId)) {
            MAIN.post(() -> listener.onInterstitialAdShowFailed(instanceId, NO_FILL));
            return;
        }
        show(ContextProvider.getInstance().getCurrentActiveActivity(), new ControllerActivity.Show() {
            public void shown() {
                listener.onInterstitialAdOpened(instanceId);
            }

            public void clicked() {
                listener.onInterstitialAdClicked(instanceId);
            }

            public void closed() {
                listener.onInterstitialAdClosed(instanceId);
            }
        });
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        demandRewarded = listener;
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return readyInstances.contains("r" + instanceId);
    }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, String instanceId) {
        MAIN.post(() -> {
            if (fills(instanceId)) {
                readyInstances.add("r" + instanceId);
                demandRewarded.onRewardedVideoAdLoadSuccess(instanceId);
            } else {
                demandRewarded.onRewardedVideoAdLoadFailed(instanceId, NO_FILL);
            }
        });
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        ISDemandOnlyRewardedVideoListener listener = demandRewarded;
        if (!readyInstances.remove("r" + instanceId)) {
            MAIN.post(() -> listener.onRewardedVideoAdShowFailed(instanceId, NO_FILL));
            return;
        }
        show(ContextProvider.getInstance().getCurrentActiveActivity(), new ControllerActivity.Show() {
            public void shown() {
                listener.onRewardedVideoAdOpened(instanceId);
            }

            public void clicked() {
                listener.onRewardedVideoAdClicked(instanceId);
            }

            public void closed() {
                // Each close grants the reward first, however early the screen was closed, whereas
                // the SDK rewards only a completed video.
                listener.onRewardedVideoAdRewarded(instanceId);
                listener.onRewardedVideoAdClosed(instanceId);
            }
        });
    }

    // Demand-only banners

    public static ISDemandOnlyBannerLayout createBannerForDemandOnly(Activity activity, ISBannerSize size) {
        // The size is ignored and the layout takes no size from it, unlike the SDK, which sizes
        // the banner by it.
        return new ISDemandOnlyBannerLayout(activity);
    }

    public static void loadISDemandOnlyBanner(Activity activity, ISDemandOnlyBannerLayout layout, String instanceId) {
        MAIN.post(() -> {
            if (layout.getListener() == null) return;
            if (!fills(instanceId)) {
                layout.getListener().onBannerAdLoadFailed(instanceId, new IronSourceError(606, "No fill"));
                return;
            }
            layout.addView(placeholder(layout.getContext(), () -> layout.getListener().onBannerAdShown(instanceId),
                    () -> layout.getListener().onBannerAdClicked(instanceId)));
            banners.put(instanceId, layout);
            layout.getListener().onBannerAdLoaded(instanceId);
        });
    }

    public static void destroyISDemandOnlyBanner(String instanceId) {
        ISDemandOnlyBannerLayout layout = banners.remove(instanceId);
        if (layout != null) MAIN.post(layout::destroy);
    }

    /** A banner's view: the network name; it runs shown once on screen and clicked on a tap. */
    static View placeholder(Context context, Runnable shown, Runnable clicked) {
        TextView view = new TextView(context);
        view.setText("ironSource banner");
        view.setOnClickListener(v -> clicked.run());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
                shown.run();
            }

            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    // App-wide (legacy) interstitial, rewarded video and banners

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        LevelPlayInterstitialListener listener = interstitialListener;
        MAIN.post(() -> {
            interstitialReady = fills(appKey);
            if (interstitialReady) listener.onAdReady(new AdInfo(appKey));
            else listener.onAdLoadFailed(new IronSourceError(1158, "No fill"));
        });
    }

    public static void showInterstitial(Activity activity) {
        LevelPlayInterstitialListener listener = interstitialListener;
        AdInfo info = new AdInfo(appKey);
        if (!interstitialReady) {
            MAIN.post(() -> listener.onAdShowFailed(NO_FILL, info));
            return;
        }
        interstitialReady = false;
        show(activity, new ControllerActivity.Show() {
            public void shown() {
                listener.onAdOpened(info);
                listener.onAdShowSucceeded(info);
                reportImpression(info.getAuctionId());
            }

            public void clicked() {
                listener.onAdClicked(info);
            }

            public void closed() {
                listener.onAdClosed(info);
            }
        });
    }

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        rewardedListener = listener;
    }

    public static void loadRewardedVideo() {
        LevelPlayRewardedVideoManualListener listener = rewardedListener;
        MAIN.post(() -> {
            rewardedReady = fills(appKey);
            if (rewardedReady) listener.onAdReady(new AdInfo(appKey));
            else listener.onAdLoadFailed(new IronSourceError(1058, "No fill"));
        });
    }

    public static void showRewardedVideo(Activity activity) {
        LevelPlayRewardedVideoManualListener listener = rewardedListener;
        AdInfo info = new AdInfo(appKey);
        if (!rewardedReady) {
            MAIN.post(() -> listener.onAdShowFailed(NO_FILL, info));
            return;
        }
        rewardedReady = false;
        show(activity, new ControllerActivity.Show() {
            public void shown() {
                listener.onAdOpened(info);
                reportImpression(info.getAuctionId());
            }

            public void clicked() {
                listener.onAdClicked(new Placement(), info);
            }

            public void closed() {
                // As with demand-only, every close rewards, here with a new Placement rather than
                // the one the SDK reports for a completed video.
                listener.onAdRewarded(new Placement(), info);
                listener.onAdClosed(info);
            }
        });
    }

    public static void loadBanner(IronSourceBannerLayout layout) {
        MAIN.post(() -> {
            if (layout.getLevelPlayBannerListener() == null) return;
            if (!fills(appKey)) {
                layout.getLevelPlayBannerListener().onAdLoadFailed(new IronSourceError(606, "No fill"));
                return;
            }
            AdInfo info = new AdInfo(appKey);
            layout.addView(placeholder(layout.getContext(), () -> reportImpression(info.getAuctionId()),
                    () -> layout.getLevelPlayBannerListener().onAdClicked(info)));
            layout.getLevelPlayBannerListener().onAdLoaded(info);
        });
    }

    public static void destroyBanner(IronSourceBannerLayout layout) {
        MAIN.post(layout::destroy);
    }
}
