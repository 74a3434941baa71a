package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK: the result of a load. */
public interface AdLoadListener<T extends Ad> {
    void onAdLoaded(T ad);

    void onError(AdError error);
}
