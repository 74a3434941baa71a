/*
 * Handles taps in two dialogs, chosen by type. Type 0 is the yes/no confirm for deleting a song
 * from a SongListAdapter; any other type is the view/delete/share menu for an image in an
 * InstagramFileAdapter. The item field holds a SongInfo for type 0 and the String[] of menu labels
 * otherwise, so the casts must match the type passed to the constructor. A song delete removes the
 * file, the list row and notifies the callback, then posts a DeleteResultRunnable toast. The image
 * menu opens a viewer, a second confirm dialog wired to DeleteFileListener, or a share chooser.
 */
package app.gallery2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import alert.AlertParams;

import com.fendeno.sealdownloader.R;
import com.fendeno.sealdownloader.gallery.activity.FullImageActivity;
import com.fendeno.sealdownloader.gallery.models.SongInfo;

import app.media.ToastUtil;

import dialog.AlertDialogBuilder;

import ui.player.SongListAdapter;

import java.io.File;
import java.util.ArrayList;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final RecyclerView.Adapter adapter;
    public final Object item;
    /**
     * Adapter position captured when the dialog was built; it indexes songs or files.
     */
    public final int position;

    public DialogClickListener(RecyclerView.Adapter adapter, Object item, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (type) {
            case 0: {
                SongListAdapter songAdapter = (SongListAdapter) adapter;
                SongInfo info = (SongInfo) item;
                Activity activity = songAdapter.activity;
                // Any value other than the two buttons does nothing.
                if (which != DialogInterface.BUTTON_NEGATIVE) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        try {
                            // If the file remains, the error toast shows and the row is kept.
                            if (!new File(info.getSongUrl()).delete()) {
                                activity.runOnUiThread(new DeleteResultRunnable(songAdapter, 1));
                                return;
                            }
                            // The row is removed before the callback and the redraw. The callback
                            // gets the path rebuilt from the song URL, which is still readable
                            // after the delete.
                            songAdapter.songs.remove(position);
                            songAdapter.deleteCallback.onFileDeleted(new File(info.getSongUrl()).getAbsolutePath());
                            songAdapter.notifyDataSetChanged();
                            // runOnUiThread runs the toast at once when already on the UI thread;
                            // otherwise it is queued to that thread.
                            activity.runOnUiThread(new DeleteResultRunnable(songAdapter, 0));
                        } catch (Exception e) {
                            // Any exception shows the error toast. Steps that ran before it, such
                            // as the row removal, are not undone.
                            activity.runOnUiThread(new DeleteResultRunnable(songAdapter, 1));
                        }
                    }
                } else {
                    dialogInterface.dismiss();
                }
                return;
            }
            default: {
                InstagramFileAdapter fileAdapter = (InstagramFileAdapter) adapter;
                String[] options = (String[]) item;
                // which is the index of the tapped item, so it picks the label from the same array
                // that was shown.
                String option = options[which];
                Activity activity = fileAdapter.activity;
                // Options are matched by label text with contains, so each branch depends on its
                // label holding the resource string, not on the array order.
                boolean viewImage = option.contains(activity.getString(R.string.viewimage));
                ArrayList files = fileAdapter.files;
                if (viewImage) {
                    try {
                        Intent intent = new Intent(activity, FullImageActivity.class);
                        intent.putExtra("myimgfile", ((File) files.get(position)).getAbsolutePath());
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.show(activity, activity.getResources().getString(R.string.somth_video_wrong));
                        Log.e("Errorisnewis", e.getMessage());
                    }
                } else if (options[which].contains(activity.getString(R.string.del_arr))) {
                    // Delete asks again in a non-cancelable dialog. Only its positive button,
                    // through DeleteFileListener, removes the file; the negative button has no
                    // listener, so it just closes the dialog.
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity, 0)
                            .setTitle(activity.getString(R.string.del_arr));
                    String message = activity.getResources().getString(R.string.delete_confirm_image);
                    AlertParams params = builder.params;
                    params.message = message;
                    params.cancelable = false;
                    builder.setPositiveButton(activity.getString(R.string.del_arr),
                            new DeleteFileListener(fileAdapter, position, 1));
                    builder.setNegativeButton(activity.getString(R.string.cancel_option), null);
                    builder.show();
                } else {
                    // sharing of images
                    Intent intent = new Intent("android.intent.action.SEND");
                    // If the file no longer exists, the share option does nothing and shows no
                    // message.
                    if (new File(((File) files.get(position)).getAbsolutePath()).exists()) {
                        try {
                            // The stream is a content Uri of the app's FileProvider, which the
                            // chosen app may read.
                            intent.setType("image/*");
                            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(activity,
                                    activity.getPackageName() + ".provider", (File) files.get(position)));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.putExtra("android.intent.extra.SUBJECT",
                                    activity.getString(R.string.SharingimageSubject));
                            intent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.SharingimageBody));
                            activity.startActivity(Intent.createChooser(intent,
                                    activity.getString(R.string.SharingimageTitle)));
                        } catch (ActivityNotFoundException e) {
                            ToastUtil.show(activity, activity.getResources().getString(R.string.went_shARRE));
                        }
                    }
                }
                return;
            }
        }
    }
}
