package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.content.Intent;

import com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity;

/** Stand-in for the DT Exchange SDK: shows a full-screen spot's ad on the placeholder screen. */
public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    private InneractiveFullscreenAdEventsListenerWithImpressionData eventsListener;
    private InneractiveFullScreenAdRewardedListener rewardedListener;

    /**
     * The video controller is ignored, so no video plays, unlike DT Exchange.
     */
    public void addContentController(InneractiveFullscreenVideoContentController controller) {
    }

    public void setEventsListener(InneractiveFullscreenAdEventsListenerWithImpressionData listener) {
        eventsListener = listener;
    }

    public void setRewardedListener(InneractiveFullScreenAdRewardedListener listener) {
        rewardedListener = listener;
    }

    public void show(Activity activity) {
        InneractiveFullscreenAdActivity.showing = this;
        activity.startActivity(new Intent(activity, InneractiveFullscreenAdActivity.class));
    }

    /** The placeholder screen is on screen. */
    public void onShown() {
        eventsListener.onAdImpression(spot);
        eventsListener.onAdImpression(spot, new ImpressionData("dtx-fullscreen"));
    }

    public void onClicked() {
        eventsListener.onAdClicked(spot);
    }

    /** The placeholder screen was closed. */
    public void onClosed() {
        // Each close here grants the reward, whether the ad was watched or not.
        if (rewardedListener != null) rewardedListener.onAdRewarded(spot);
        eventsListener.onAdDismissed(spot);
    }
}
