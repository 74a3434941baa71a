package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK: the events of a rewarded video. */
public interface RewardAdInteractionListener extends AdInteractionListener {
    void onAdRewarded();
}
