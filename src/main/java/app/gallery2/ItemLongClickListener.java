/*
 * Opens a dialog on a long press, chosen by type. Type 0 asks to delete a song from a
 * SongListAdapter; any other type shows a three-option menu for a file in an InstagramFileAdapter.
 * A video row gets the watch menu, handled by FileOptionsListener; any other row gets the
 * view-image menu, handled by DialogClickListener type 1. Both branches return true.
 */
package app.gallery2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import alert.AlertParams;

import com.fendeno.sealdownloader.R;
import com.fendeno.sealdownloader.gallery.models.SongInfo;

import dialog.AlertDialogBuilder;

import ui.player.SongListAdapter;

import java.io.File;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int type;
    public final RecyclerView.Adapter adapter;
    /**
     * SongInfo for type 0 and File for other types; onLongClick casts it by type.
     */
    public final Object item;
    public final int position;
    /**
     * Taken from the adapter at construction. It is false whenever the adapter is not an
     * InstagramFileAdapter, such as a SongListAdapter.
     */
    private final boolean isVideo;

    public ItemLongClickListener(RecyclerView.Adapter adapter, Object item, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.isVideo = adapter instanceof InstagramFileAdapter && ((InstagramFileAdapter) adapter).isVideo;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (type) {
            case 0: {
                // song list: confirm deletion of the song file
                SongListAdapter songAdapter = (SongListAdapter) adapter;
                SongInfo info = (SongInfo) item;
                // One listener serves both buttons; DialogClickListener checks which to tell yes
                // from no.
                DialogClickListener listener = new DialogClickListener(songAdapter, info, position, 0);
                Context context = songAdapter.activity;
                AlertDialogBuilder builder = new AlertDialogBuilder(context, 0)
                        .setTitle(context.getResources().getString(R.string.delete));
                builder.params.message = context.getString(R.string.are_sure_del);
                builder.setPositiveButton(context.getString(R.string.yes), listener);
                builder.setNegativeButton(context.getString(R.string.btn_no), listener);
                builder.show();
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
            default: {
                // file list: offer view/watch, delete and share
                InstagramFileAdapter fileAdapter = (InstagramFileAdapter) adapter;
                File file = (File) item;
                Activity activity = fileAdapter.activity;
                // The menu kind follows the isVideo flag captured when this row was bound.
                if (isVideo) {
                    // The array order sets the menu order. The same array goes to
                    // FileOptionsListener, so which indexes the label that was tapped.
                    String[] options = {activity.getString(R.string.watch_arr), activity.getString(R.string.del_arr),
                            activity.getString(R.string.share_arr)};
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity, 0);
                    builder.setTitle(R.string.choose);
                    FileOptionsListener listener = new FileOptionsListener(fileAdapter, options, file, position);
                    AlertParams params = builder.params;
                    params.items = options;
                    params.onClickListener = listener;
                    builder.show();
                } else {
                    String[] options = {activity.getString(R.string.viewimage), activity.getString(R.string.del_arr),
                            activity.getString(R.string.share_arr)};
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity, 0);
                    builder.setTitle(R.string.choose);
                    // The options array is stored as the item, so DialogClickListener reads the
                    // tapped label by which.
                    DialogClickListener listener = new DialogClickListener(fileAdapter, options, position, 1);
                    AlertParams params = builder.params;
                    params.items = options;
                    params.onClickListener = listener;
                    builder.show();
                }
                return true;
            }
        }
    }
}
