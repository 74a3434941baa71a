package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK: the events of a splash ad. */
public interface SplashAdInteractionListener extends AdInteractionListener {
    void onAdSkipped();

    void onAdFinished();
}
