/*
 * Callback asking for an ad to be shown, given its type, its trigger and the trigger type as
 * strings.
 */
package app.story.listeners;

public interface AdShowListener {
    void showAdsNow(String adType, String adTrigger, String
            adTriggerType);
}
