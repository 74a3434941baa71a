/*
 * Loads fill in this stub unless the slot id holds "nofill", unlike the SDK's served ads.
 */
package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK: loads banners. */
public class BannerAdLoader extends AdLoader<BannerAd, BannerAdRequest> {
    BannerAdLoader(AdLoadListener<? super BannerAd> listener) {
        super(listener);
    }

    protected BannerAd create(BannerAdRequest request) {
        return new BannerAd(request);
    }

    public static class Builder extends AdLoader.Builder<BannerAd, BannerAdLoader> {
        public BannerAdLoader build() {
            return new BannerAdLoader(listener);
        }
    }
}
