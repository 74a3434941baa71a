package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK: what every ad request holds, its slot id and bid. */
public abstract class AdRequest {
    public final String slotId;
    public final String bid;

    protected AdRequest(Builder<?, ?> builder) {
        slotId = builder.slotId;
        bid = builder.bid;
    }

    /** What every request builder sets. */
    public abstract static class Builder<B extends Builder<B, R>, R extends AdRequest> {
        String slotId = "";
        String bid;

        @SuppressWarnings("unchecked")
        public B withSlotId(String slotId) {
            this.slotId = slotId;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B withBid(String bid) {
            this.bid = bid;
            return (B) this;
        }

        public abstract R build();
    }
}
