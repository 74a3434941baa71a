/*
 * Handles taps for two file dialogs, picked by which constructor built the listener. The
 * InstagramFileAdapter constructor sets type 0 and stores the menu labels in data; a tap then
 * plays the video, opens a confirm dialog that hands the delete to DeleteFileListener, or shares
 * the file. The GalleryAdapter constructor sets type 1 and stores a path in data. A tap then
 * deletes the file, updates the gallery list and callback, posts a ToastRunnable and asks the
 * media scanner to rescan the path. The gallery branch dismisses the dialog whether or not the
 * delete happens.
 */
package app.gallery2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import alert.AlertParams;

import com.fendeno.sealdownloader.R;
import com.fendeno.sealdownloader.gallery.activity.ExoPlayerActivity;

import app.media.ToastUtil;

import dialog.AlertDialogBuilder;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public final class FileOptionsListener implements DialogInterface.OnClickListener {
    /**
     * 0 for the video options menu, 1 for a gallery delete; only the constructors set it.
     */
    public final int type;
    public final RecyclerView.Adapter adapter;
    /**
     * String[] labels when type is 0, the path String when type is 1; onClick casts it by type.
     */
    public final Serializable data;
    public final File file;
    public final int position;

    public FileOptionsListener(InstagramFileAdapter adapter, String[] options, File file, int position) {
        type = 0;
        this.adapter = adapter;
        data = options;
        this.file = file;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (type) {
            case 0: {
                // video options: watch, delete or share
                InstagramFileAdapter fileAdapter = (InstagramFileAdapter) adapter;
                String[] options = (String[]) data;
                String option = options[which];
                Activity activity = fileAdapter.activity;
                if (option.contains(activity.getString(R.string.watch_arr))) {
                    try {
                        // The dialog closes before the player starts, so it is gone even if
                        // startActivity throws.
                        dialogInterface.dismiss();
                        // A path containing .gif anywhere gets a toast instead of the player.
                        if (!file.getAbsolutePath().contains(".gif")) {
                            activity.startActivity(new Intent(activity, ExoPlayerActivity.class)
                                    .putExtra("videourl", file.getAbsolutePath()));
                        } else {
                            ToastUtil.show(activity, activity.getString(R.string.preview_not));
                        }
                    } catch (Exception e) {
                        ToastUtil.show(activity, activity.getResources().getString(R.string.somth_video_wrong));
                        Log.e("Errorisnewis", e.getMessage());
                    }
                } else if (options[which].contains(activity.getString(R.string.del_arr))) {
                    // Delete asks again in a non-cancelable dialog. DeleteFileListener with type 0
                    // removes the file when its positive button is pressed.
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity, 0)
                            .setTitle(activity.getString(R.string.del_arr));
                    String message = activity.getResources().getString(R.string.delete_confirm);
                    AlertParams params = builder.params;
                    params.message = message;
                    params.cancelable = false;
                    builder.setPositiveButton(activity.getString(R.string.del_arr),
                            new DeleteFileListener(fileAdapter, position, 0));
                    builder.setNegativeButton(activity.getString(R.string.cancel_option), null);
                    builder.show();
                } else {
                    Intent intent = new Intent("android.intent.action.SEND");
                    // Sharing happens only while the file still exists; otherwise the tap does
                    // nothing.
                    if (new File(file.getAbsolutePath()).exists()) {
                        try {
                            // The MIME type is fixed to video/mp4 whatever the extension. The
                            // stream is a content Uri of the app's FileProvider.
                            intent.setType("video/mp4");
                            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(activity,
                                    activity.getPackageName() + ".provider", file));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.putExtra("android.intent.extra.SUBJECT",
                                    activity.getString(R.string.SharingVideoSubject));
                            intent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.SharingVideoBody));
                            activity.startActivity(Intent.createChooser(intent,
                                    activity.getString(R.string.SharingVideoTitle)));
                        } catch (ActivityNotFoundException e) {
                            ToastUtil.show(activity, activity.getResources().getString(R.string.went_shARRE));
                        }
                    }
                }
                return;
            }
            default: {
                // gallery: delete the file and rescan its path
                GalleryAdapter galleryAdapter = (GalleryAdapter) adapter;
                String path = (String) data;
                Activity activity = galleryAdapter.activity;
                ArrayList list = galleryAdapter.files;
                try {
                    // A missing file skips the deletion, but the dialog is still dismissed below.
                    if (file.exists()) {
                        // The callback, list removal and rescan run only when delete succeeds.
                        if (!file.delete()) {
                            dialogInterface.dismiss();
                            return;
                        }
                        galleryAdapter.deleteCallback.onFileDeleted(file.getAbsolutePath());
                        // position is the index captured when the dialog was built. After the
                        // removal, every later item moves down by one.
                        list.remove(position);
                        // notifyItemRemoved and notifyItemRangeChanged update the removed row and
                        // the rows after it; notifyDataSetChanged then rebinds every row.
                        galleryAdapter.notifyItemRemoved(position);
                        galleryAdapter.notifyItemRangeChanged(position, list.size());
                        galleryAdapter.notifyDataSetChanged();
                        // Type 5 falls into ToastRunnable's default branch, which shows the
                        // file_del message.
                        activity.runOnUiThread(new ToastRunnable(galleryAdapter, 5));
                        // The same path is passed twice, once paired with image/jpg and once with
                        // video/mp4; scanFile pairs the two arrays by index.
                        MediaScannerConnection.scanFile(activity, new String[]{path, path},
                                new String[]{"image/jpg", "video/mp4"}, new ScanCompletedListener());
                    }
                } catch (Exception e) {
                    // Any exception is printed, and the dialog is still dismissed after the catch.
                    e.printStackTrace();
                }
                dialogInterface.dismiss();
                return;
            }
        }
    }

    /**
     * Builds the gallery delete variant: type 1, with the path kept in data for the rescan.
     */
    public FileOptionsListener(GalleryAdapter adapter, File file, int position, String path) {
        type = 1;
        this.adapter = adapter;
        this.file = file;
        this.position = position;
        data = path;
    }
}
