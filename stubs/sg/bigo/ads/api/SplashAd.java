package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK: a splash (app open) ad; closing it skips it. */
public class SplashAd extends FullscreenAd {
    SplashAd(AdRequest request) {
        super(request);
    }

    @Override
    public void onClosed() {
        if (listener instanceof SplashAdInteractionListener) ((SplashAdInteractionListener) listener).onAdSkipped();
        super.onClosed();
    }
}
