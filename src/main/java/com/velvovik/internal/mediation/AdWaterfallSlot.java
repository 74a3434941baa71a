/*
 * Contract for one waterfall slot: it holds indexed AdLoadController responses that can be loaded,
 * set, replaced, removed, read and cleared, and it can be attached to or detached from a
 * WaterfallController.
 */
package com.velvovik.internal.mediation;

import com.velvovik.mediation.AdController;

public interface AdWaterfallSlot extends AdController {

    void load();

    void setResponse(AdLoadController response, boolean allowChangePrice);

    void setWaterfall(WaterfallController slotData);

    void removeWaterfall(WaterfallController slotData);

    boolean isEmpty();

    int getCount();

    AdLoadController getNext();

    AdLoadController getCurrent();

    void replace(AdLoadController previous, AdLoadController next);

    void clear();

    void remove(AdLoadController bidResponse);

    AdLoadController getResponseAt(int index);

}
