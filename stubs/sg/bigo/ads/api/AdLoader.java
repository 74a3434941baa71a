package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Bigo Ads SDK: loads ads of one kind. A load fills unless the slot id holds
 * "nofill"; the answer comes on the main thread.
 */
public abstract class AdLoader<T extends Ad, R extends AdRequest> {
    private final AdLoadListener<? super T> listener;

    protected AdLoader(AdLoadListener<? super T> listener) {
        this.listener = listener;
    }

    public void loadAd(R request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (request.slotId.contains("nofill")) listener.onError(new AdError(1001, "No fill"));
            else listener.onAdLoaded(create(request));
        });
    }

    protected abstract T create(R request);

    /** What every loader builder sets. */
    public abstract static class Builder<T extends Ad, L> {
        AdLoadListener<? super T> listener;

        public Builder<T, L> withAdLoadListener(AdLoadListener<? super T> listener) {
            this.listener = listener;
            return this;
        }

        public Builder<T, L> withExt(String ext) {
            return this;
        }

        public abstract L build();
    }
}
