/*
 * Runnable whose mode selects one action on a MainFragment's UI state, or starts a new
 * DownloadTask bound to the fragment and its activity.
 */
package app.ui.tasks;

import android.util.Log;
import android.view.View;

import com.fendeno.sealdownloader.R;

import app.media.ToastUtil;
import app.solletor.dialog.DownloadTask;

public final class FragmentTaskRunnable implements Runnable {

    public final int mode;
    public final MainFragment owner;

    public FragmentTaskRunnable(MainFragment mainFragment, int mode) {
        this.mode = mode;
        this.owner = mainFragment;
    }

    @Override
    public final void run() {
        // Modes 0 and 1 each build a fresh DownloadTask because an AsyncTask instance can be
        // executed only once.
        switch (mode){
            case 3:{
                Log.d("Inside Main", "Doing task1");
                owner.progressBar.setVisibility(View.GONE);
            } break;
            case 2:{
                // Any exception while stopping the refresh or showing the toast is printed and not
                // rethrown.
                try {
                    owner.swipeRefresh.setRefreshing(false);
                    ToastUtil.show(owner.activity, owner.getString(R.string.refre));

                } catch (Exception e){
                    e.printStackTrace();
                };
            } break;
            case 1:{
                new DownloadTask(owner, owner.requireActivity()).execute();
            } break;
            case 0:{
                new DownloadTask(owner, owner.requireActivity()).execute();
            } break;
            // Mode 3 and any unlisted mode both hide the progress bar; only mode 3 also logs.
            default:{
                owner.progressBar.setVisibility(View.GONE);
            }
        }
    }
}
