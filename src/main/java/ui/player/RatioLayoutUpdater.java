/*
 * Coalesces layout update requests for one aspect ratio frame layout, which is either the Media3
 * class or the ExoPlayer 2 class. A request posts this runnable only when none is pending, and run
 * clears the flag so the next request posts again.
 */
package ui.player;

import android.widget.FrameLayout;

import androidx.media3.ui.AspectRatioFrameLayout;

/**
 * Posts at most one pending update to an aspect ratio layout.
 */
public final class RatioLayoutUpdater implements Runnable {

    /**
     * Set when posted and cleared in run; requests in between post nothing.
     */
    public boolean pending;
    /**
     * 0 means the Media3 layout and any other value the ExoPlayer 2 layout; the cast in each
     * branch depends on it.
     */
    public int kind;
    public final FrameLayout layout;

    public RatioLayoutUpdater(AspectRatioFrameLayout layout) {
        this(layout, 0);
    }

    public RatioLayoutUpdater(com.google.android.exoplayer2.ui.AspectRatioFrameLayout aspectRatioLayout) {
        this(aspectRatioLayout, 1);
    }

    public RatioLayoutUpdater(FrameLayout layout, int kind) {
        this.kind = kind;
        this.layout = layout;
    }

    public final void requestLayout(
            float width, float videoAspectRatio, boolean layoutChanged) {
        switch (kind) {
            case 0:
                if (!pending) {
                    pending = true;
                    ((AspectRatioFrameLayout) layout).post(this);
                }
                return;
            default:
                if (!pending) {
                    pending = true;
                    ((com.google.android.exoplayer2.ui.AspectRatioFrameLayout) layout).post(this);
                }
                return;
        }
    }

    @Override
    public final void run() {
        // Both kinds only clear the flag.
        switch (kind) {
            case 0:
                pending = false;
                return;
            default:
                pending = false;
                return;
        }
    }
}
