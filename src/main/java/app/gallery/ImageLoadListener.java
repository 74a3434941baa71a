/*
 * Handles the outcome of an image load for the full-image screen: a failure shows a toast, and a
 * success hands the bitmap to a runnable posted to the activity's UI thread.
 */
package app.gallery;

import android.graphics.Bitmap;

import app.loader.LoadResultListener;
import app.media.ToastUtil;
import app.work.ResultRunnable;
import com.bumptech.glide.load.engine.GlideException;
import com.fendeno.sealdownloader.gallery.activity.FullImageActivity;

public final class ImageLoadListener implements LoadResultListener {
    public final FullImageActivity activity;

    public ImageLoadListener(FullImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadFailed(GlideException glideException) {
        ToastUtil.showToast(activity, "Cant get image");
    }

    @Override
    public void onResourceReady(Object obj) {
        // The loaded resource must be a Bitmap, or the cast throws ClassCastException.
        Bitmap bitmap = (Bitmap) obj;
        ResultRunnable runnable = new ResultRunnable(4, this, bitmap);

        activity.runOnUiThread(runnable);
    }
}
