/*
 * Loads fill in this stub unless the slot id holds "nofill", unlike the SDK, which asks its
 * server.
 */
package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK: loads interstitials. */
public class InterstitialAdLoader extends AdLoader<InterstitialAd, InterstitialAdRequest> {
    InterstitialAdLoader(AdLoadListener<? super InterstitialAd> listener) {
        super(listener);
    }

    protected InterstitialAd create(InterstitialAdRequest request) {
        return new InterstitialAd(request);
    }

    public static class Builder extends AdLoader.Builder<InterstitialAd, InterstitialAdLoader> {
        public InterstitialAdLoader build() {
            return new InterstitialAdLoader(listener);
        }
    }
}
