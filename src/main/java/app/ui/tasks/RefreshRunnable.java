/*
 * Runnable whose mode picks one refresh-related UI step on a RefreshFragment.
 */
package app.ui.tasks;

import android.view.View;

import com.fendeno.sealdownloader.R;

import app.media.ToastUtil;

public final class RefreshRunnable implements Runnable {

    public final int mode;
    public final RefreshFragment owner;

    public RefreshRunnable(RefreshFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode){
            case 0:{
                owner.swipeRefresh.setRefreshing(false);
                // After stopping the spinner, mode 0 posts a mode-2 instance to the UI thread so
                // the refresh toast follows.
                owner.requireActivity().runOnUiThread(new RefreshRunnable(owner, 2));
            } break;
            case 1:{
                owner.progressBar.setVisibility(View.VISIBLE);
            } break;
            // Mode 2 and any unlisted mode show the refresh toast.
            default:{
                ToastUtil.show(owner.requireActivity(), owner.requireActivity().getString(R.string.refre));
            }
        }
    }
}
