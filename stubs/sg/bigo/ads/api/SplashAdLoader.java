package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK: loads splash ads. */
public class SplashAdLoader extends AdLoader<SplashAd, SplashAdRequest> {
    SplashAdLoader(AdLoadListener<? super SplashAd> listener) {
        super(listener);
    }

    protected SplashAd create(SplashAdRequest request) {
        return new SplashAd(request);
    }

    public static class Builder {
        private AdLoadListener<? super SplashAd> listener;

        public Builder withAdLoadListener(AdLoadListener<? super SplashAd> listener) {
            this.listener = listener;
            return this;
        }

        public Builder withExt(String ext) {
            return this;
        }

        public SplashAdLoader build() {
            return new SplashAdLoader(listener);
        }
    }
}
