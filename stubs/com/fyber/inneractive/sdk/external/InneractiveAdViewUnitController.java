package com.fyber.inneractive.sdk.external;

import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the DT Exchange SDK: shows a banner spot's ad in the app's container, a
 * placeholder view with the network name; the impression is reported once it is on screen.
 */
public class InneractiveAdViewUnitController extends InneractiveUnitController {
    private InneractiveAdViewEventsListenerWithImpressionData eventsListener;

    public InneractiveAdViewEventsListenerWithImpressionData getEventsListener() {
        return eventsListener;
    }

    public void setEventsListener(InneractiveAdViewEventsListenerWithImpressionData listener) {
        eventsListener = listener;
    }

    public void bindView(ViewGroup container) {
        TextView view = new TextView(container.getContext());
        view.setText("DT Exchange banner");
        view.setOnClickListener(v -> {
            if (eventsListener != null) eventsListener.onAdClicked(spot);
        });
        view.addOnAttachStateChangeListener(new android.view.View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(android.view.View v) {
                if (eventsListener == null) return;
                eventsListener.onAdImpression(spot);
                eventsListener.onAdImpression(spot, new ImpressionData("dtx-banner"));
            }

            @Override
            public void onViewDetachedFromWindow(android.view.View v) {
            }
        });
        container.addView(view);
    }
}
