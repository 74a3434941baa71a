/*
 * Opens a tapped grid file. A video goes to ExoPlayerActivity with its absolute path; an image
 * goes to FullViewArrayActivity with the whole files list and this row's position. Whether a row
 * counts as a video is fixed from the adapter's isVideo flag when the listener is built at bind
 * time.
 */
package app.gallery2;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.fendeno.sealdownloader.R;
import com.fendeno.sealdownloader.gallery.activity.ExoPlayerActivity;
import com.fendeno.sealdownloader.gallery.activity.FullViewArrayActivity;

import app.media.ToastUtil;

import java.io.File;

public final class ItemClickListener implements View.OnClickListener {
    public final InstagramFileAdapter adapter;
    public final File file;
    public final int position;
    /**
     * A copy of adapter.isVideo taken in the constructor, so a later bind of another row cannot
     * change it.
     */
    private final boolean isVideo;

    public ItemClickListener(InstagramFileAdapter adapter, File file, int position) {
        this.adapter = adapter;
        this.file = file;
        this.position = position;
        this.isVideo = adapter.isVideo;
    }

    @Override
    public final void onClick(View view) {
        int position = this.position;
        InstagramFileAdapter adapter = this.adapter;
        // Captured when this row was bound, so the choice follows this file.
        boolean isVideo = this.isVideo;
        Activity activity = adapter.activity;
        if (isVideo) {
            File file = this.file;
            // Any path containing .gif, even in a folder name, shows a no-preview toast instead of
            // the player.
            if (!file.getAbsolutePath().contains(".gif")) {
                activity.startActivity(new Intent(activity, ExoPlayerActivity.class)
                        .putExtra("videourl", file.getAbsolutePath()));
            } else {
                ToastUtil.show(activity, activity.getString(R.string.preview_not));
            }
        } else {
            try {
                Intent intent = new Intent(activity, FullViewArrayActivity.class);
                // The whole list is passed as a Serializable extra, so its File entries are
                // serialized into the Intent.
                intent.putExtra("imagesList", adapter.files);
                intent.putExtra("pos", position);
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.show(activity, activity.getResources().getString(R.string.somth_video_wrong));
                Log.e("Errorisnewis", e.getMessage());
            }
        }
    }
}
