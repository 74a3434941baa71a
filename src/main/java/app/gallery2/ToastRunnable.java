/*
 * Shows a toast for a GalleryAdapter on whatever thread runs it. Types 0 to 4 show the noApp_f
 * text as an error; any other type shows file_del as a normal toast.
 */
package app.gallery2;

import android.content.Context;

import app.media.ToastUtil;

import com.fendeno.sealdownloader.R;

public final class ToastRunnable implements Runnable {
    public final int type;
    public final GalleryAdapter adapter;

    public ToastRunnable(GalleryAdapter adapter, int type) {
        this.type = type;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4: {
                Context context = adapter.activity;
                ToastUtil.showError(context, context.getString(R.string.noApp_f));
                return;
            }
            default: {
                // FileOptionsListener posts type 5 after a successful gallery delete, which lands
                // in this branch.
                Context context = adapter.activity;
                ToastUtil.show(context, context.getString(R.string.file_del));
                return;
            }
        }
    }
}
