package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK: an interstitial. */
public class InterstitialAd extends FullscreenAd {
    InterstitialAd(AdRequest request) {
        super(request);
    }
}
