/*
 * Forwards a click to one of three static handlers on a WebTrafficHeaderFragment, chosen by an
 * integer fixed at construction. Both fields are final, so each listener instance always takes the
 * same branch.
 */
package app.header;

import android.view.View;

import com.hyprmx.android.sdk.header.WebTrafficHeaderFragment;

public final class HeaderClickListener implements View.OnClickListener {

    public final int position;
    public final WebTrafficHeaderFragment fragment;

    public HeaderClickListener(WebTrafficHeaderFragment fragment, int position) {
        this.position = position;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int position = this.position;
        WebTrafficHeaderFragment headerFragment = this.fragment;
        // Values 0 and 1 each pick their own handler, and every other value, for example 2 or -1,
        // falls through to YhZ.
        switch (position) {
            case 0:
                WebTrafficHeaderFragment.ahx(headerFragment, view);
                return;
            case 1:
                WebTrafficHeaderFragment.Ahx(headerFragment, view);
                return;
            default:
                WebTrafficHeaderFragment.YhZ(headerFragment, view);
                return;
        }
    }
}
