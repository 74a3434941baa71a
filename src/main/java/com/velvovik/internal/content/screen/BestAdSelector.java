/*
 * Picks the highest-priced ready ad off the main thread and then shows it on the main thread.
 * doInBackground asks each waterfall slot for its next controller, keeps the one with the greatest
 * cost per mille and takes its ad. onMainThread stores its argument in the ScreenAdController and
 * calls showAd.
 */
package com.velvovik.internal.content.screen;

import com.velvovik.internal.mediation.AdLoadController;
import com.velvovik.internal.mediation.AdWaterfallSlot;
import com.velvovik.internal.mediation.WaterfallController;
import com.velvovik.internal.threads.MainThreadTask;
import com.velvovik.mediation.core.AdPresenter;
import com.velvovik.mediation.core.Ad2;

public final class BestAdSelector extends MainThreadTask {

    public final WaterfallController adapterSet;
    public final ScreenAdController selectionState;

    public BestAdSelector(WaterfallController adapterSet, ScreenAdController selectionState) {
        this.adapterSet = adapterSet;
        this.selectionState = selectionState;
    }

    @Override
    public void onMainThread(Object result) {
        // The argument may be null, and is passed on unchanged in that case.
        AdPresenter bestResponse = (AdPresenter) result;
        selectionState.setCurrentAd2(bestResponse);
        selectionState.showAd();
    }

    @Override
    public Object doInBackground() {
        AdWaterfallSlot[] handlers = adapterSet.getHandlers();
        Ad2 bestResponse = null;
        if (handlers.length != 0) {
            // Pick the loaded ad with the highest price across all slots
            double bestPrice = -10.0;
            AdLoadController bestLoader = null;
            for (AdWaterfallSlot slot : handlers) {
                AdLoadController next = slot.getNext();
                if (next != null) {
                    double nextAdPrice = next.getCostPerMille();
                    // The strict comparison keeps the earliest slot when prices tie.
                    if (bestPrice < nextAdPrice) {
                        bestPrice = nextAdPrice;
                        bestLoader = next;
                    }
                }
            }
            if (bestLoader != null) {
                // Only the winning controller gives up its ad through takeAd; the other slots keep
                // theirs.
                bestResponse = bestLoader.takeAd();
            }
        }
        // An ad that is not an AdPresenter is dropped here, and null is returned instead.
        return bestResponse instanceof AdPresenter ? (AdPresenter) bestResponse : null;
    }
}
