package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK: a request for an interstitial. */
public class InterstitialAdRequest extends AdRequest {
    InterstitialAdRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends AdRequest.Builder<Builder, InterstitialAdRequest> {
        public InterstitialAdRequest build() {
            return new InterstitialAdRequest(this);
        }
    }
}
