/*
 * Loads fill in this stub unless the slot id holds "nofill", unlike the SDK's served ads.
 */
package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK: loads splash ads. */
public class SplashAdLoader extends AdLoader<SplashAd, SplashAdRequest> {
    SplashAdLoader(AdLoadListener<? super SplashAd> listener) {
        super(listener);
    }

    protected SplashAd create(SplashAdRequest request) {
        return new SplashAd(request);
    }

    public static class Builder extends AdLoader.Builder<SplashAd, SplashAdLoader> {
        public SplashAdLoader build() {
            return new SplashAdLoader(listener);
        }
    }
}
