package app.fsm

/**
 * The app's listener on a full-screen ad. While one is set on the ad's request, the ad reports
 * its load, show and close to the app's ad glue (app.ads.AdsHelper).
 */
interface AdStateMachine {
    /** The user watched a rewarded ad (or the interstitial shown in its place) to the end. */
    fun onUserEarnedReward() {}
}
