package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK: a rewarded video; closing it grants the reward. */
public class RewardVideoAd extends FullscreenAd {
    RewardVideoAd(AdRequest request) {
        super(request);
    }

    @Override
    public void onClosed() {
        if (listener instanceof RewardAdInteractionListener) ((RewardAdInteractionListener) listener).onAdRewarded();
        super.onClosed();
    }
}
