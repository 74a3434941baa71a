package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK: what every loaded ad offers. */
public interface Ad {
    AdBid getBid();

    String getCreativeId();

    boolean isExpired();

    void setAdInteractionListener(AdInteractionListener listener);

    void destroy();
}
