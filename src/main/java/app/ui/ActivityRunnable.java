package app.ui;

import android.app.Activity;

import com.fendeno.sealdownloader.R;
import com.fendeno.sealdownloader.gallery.activity.GalleryActivity;

import app.media.ToastUtil;

/** UI-thread step for an activity; kind 16 tells the gallery's lock state after the switch moved. */
public final class ActivityRunnable implements Runnable {
    public final Activity activity;
    public final int kind;

    public ActivityRunnable(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 16) {
            boolean locked = Boolean.TRUE.equals(((GalleryActivity) activity).switchChecked);
            ToastUtil.show(activity, activity.getString(locked ? R.string.gallery_lock_on : R.string.gallery_lock_off));
        }
    }
}
