/*
 * Shows the outcome of a song deletion as a toast. DialogClickListener posts it with
 * runOnUiThread, type 0 for success and any other type for failure.
 */
package app.gallery2;

import android.app.Activity;
import android.content.Context;

import app.media.ToastUtil;

import com.fendeno.sealdownloader.R;

import ui.player.SongListAdapter;

public final class DeleteResultRunnable implements Runnable {
    public final int type;
    public final SongListAdapter adapter;

    public DeleteResultRunnable(SongListAdapter adapter, int type) {
        this.type = type;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                // The success text comes from the delete string resource; the failure text is a
                // fixed English message.
                Context context = (Activity) adapter.activity;
                ToastUtil.show(context, context.getString(R.string.delete));
                return;
            }
            default:
                ToastUtil.showError((Activity) adapter.activity, "Error deleting");
                return;
        }
    }
}
