/*
 * Loads fill in this stub unless the slot id holds "nofill", unlike the SDK, which asks its
 * server.
 */
package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK: loads rewarded videos. */
public class RewardVideoAdLoader extends AdLoader<RewardVideoAd, RewardVideoAdRequest> {
    RewardVideoAdLoader(AdLoadListener<? super RewardVideoAd> listener) {
        super(listener);
    }

    protected RewardVideoAd create(RewardVideoAdRequest request) {
        return new RewardVideoAd(request);
    }

    public static class Builder extends AdLoader.Builder<RewardVideoAd, RewardVideoAdLoader> {
        public RewardVideoAdLoader build() {
            return new RewardVideoAdLoader(listener);
        }
    }
}
