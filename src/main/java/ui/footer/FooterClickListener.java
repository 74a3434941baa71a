/*
 * One click listener class serves two fragment actions, picked by an action code fixed at
 * construction: 0 forwards the fragment and clicked view to FooterFragment.ahx, any other code to
 * FooterFragment.YhZ.
 */
package ui.footer;

import android.view.View;

import com.hyprmx.android.sdk.footer.FooterFragment;

public final class FooterClickListener implements View.OnClickListener {
    public final int action;
    public final FooterFragment fragment;

    public FooterClickListener(FooterFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 0:
                FooterFragment.ahx(this.fragment, view);
                break;
            default:
                FooterFragment.YhZ(this.fragment, view);
        }

    }
}
