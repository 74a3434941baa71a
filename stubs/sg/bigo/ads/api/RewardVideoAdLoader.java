package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK: loads rewarded videos. */
public class RewardVideoAdLoader extends AdLoader<RewardVideoAd, RewardVideoAdRequest> {
    RewardVideoAdLoader(AdLoadListener<? super RewardVideoAd> listener) {
        super(listener);
    }

    protected RewardVideoAd create(RewardVideoAdRequest request) {
        return new RewardVideoAd(request);
    }

    public static class Builder {
        private AdLoadListener<? super RewardVideoAd> listener;

        public Builder withAdLoadListener(AdLoadListener<? super RewardVideoAd> listener) {
            this.listener = listener;
            return this;
        }

        public Builder withExt(String ext) {
            return this;
        }

        public RewardVideoAdLoader build() {
            return new RewardVideoAdLoader(listener);
        }
    }
}
