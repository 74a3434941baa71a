package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK: the loaded ad of a request, with its bid (every slot bids). */
public abstract class AbstractAd implements Ad {
    protected final AdRequest request;
    private final AdBid bid;
    protected AdInteractionListener listener;
    private boolean destroyed;

    protected AbstractAd(AdRequest request) {
        this.request = request;
        this.bid = new AdBid();
    }

    public AdBid getBid() {
        return bid;
    }

    public String getCreativeId() {
        return "creative-" + request.slotId;
    }

    public boolean isExpired() {
        return destroyed;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
