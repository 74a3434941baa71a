package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK: the events of a shown ad. */
public interface AdInteractionListener {
    void onAdError(AdError error);

    void onAdImpression();

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();
}
