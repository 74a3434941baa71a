/*
 * Runs one UI step that the owner and result, cast by kind, describe.
 */
package app.work;

import android.graphics.Bitmap;

import app.gallery.ImageLoadListener;

/** UI-thread step after a load; kind 4 shows the full image's bitmap. */
public final class ResultRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object result;

    public ResultRunnable(int kind, Object owner, Object result) {
        this.kind = kind;
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // Kinds other than 4 do nothing; with kind 4, owner must be an ImageLoadListener and
        // result a Bitmap.
        if (kind == 4) {
            ((ImageLoadListener) owner).activity.image.setImageBitmap((Bitmap) result);
        }
    }
}
