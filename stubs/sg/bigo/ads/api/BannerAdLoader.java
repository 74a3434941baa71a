package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK: loads banners. */
public class BannerAdLoader extends AdLoader<BannerAd, BannerAdRequest> {
    BannerAdLoader(AdLoadListener<? super BannerAd> listener) {
        super(listener);
    }

    protected BannerAd create(BannerAdRequest request) {
        return new BannerAd(request);
    }

    public static class Builder {
        private AdLoadListener<? super BannerAd> listener;

        public Builder withAdLoadListener(AdLoadListener<? super BannerAd> listener) {
            this.listener = listener;
            return this;
        }

        public Builder withExt(String ext) {
            return this;
        }

        public BannerAdLoader build() {
            return new BannerAdLoader(listener);
        }
    }
}
