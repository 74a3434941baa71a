/*
 * Callback for a tap on a user's story tray item; it receives the item's position and its model.
 */
package app.story.listeners;

import com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels.ModelUsrTray;

public interface StoryTrayClickListener {

    //click pr user pr
    void onclickUserStoryListeItem(int position,
                                   ModelUsrTray modelUsrTray);
}
