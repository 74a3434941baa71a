package com.mbridge.msdk.out;

import java.util.List;

/** Stand-in for the Mintegral SDK: holds the native ad listener. */
public final class NativeListener {
    /** The events of a native load and its ad. */
    public interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns, int template);

        void onAdLoadError(String message);

        void onAdClick(Campaign campaign);

        void onAdFramesLoaded(List<?> frames);

        void onLoggingImpression(int adSourceType);
    }
}
