/*
 * Callback for a tap on an item in a user's highlights list; it receives the item's position and
 * its tray model.
 */
package app.story.listeners;

import com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels.ModelHighlightsUsrTray;

public interface HighlightClickListener {

    // click pr user na aehighlights par
    void onclickUserHighlightsListItem(int position,
                                       ModelHighlightsUsrTray modelHighlightsUsrTray);

}
