package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK: a request for a rewarded video. */
public class RewardVideoAdRequest extends AdRequest {
    RewardVideoAdRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends AdRequest.Builder<Builder, RewardVideoAdRequest> {
        public RewardVideoAdRequest build() {
            return new RewardVideoAdRequest(this);
        }
    }
}
