/*
 * Shows the files list as a grid of thumbnails and decides for each row whether the file is a
 * video. onBindViewHolder gets a MIME type from Files.probeContentType on API 26 and up, or falls
 * back to the file extension. It then sets the play icon and the shared isVideo flag, loads the
 * thumbnail, and attaches a click listener and a long-click listener that read isVideo when they
 * are built. Deletions made through those listeners remove entries from files and report the path
 * to deleteCallback.
 */
package app.gallery2;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.sealdownloader.R;

import app.media.ToastUtil;
import storage.FileDeleteCallback;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Grid of downloaded files. isVideo is one flag for the whole adapter. Each bind overwrites it,
 * and the row's click handlers keep the value it had when the row was bound.
 */
public final class InstagramFileAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    /**
     * A raw list of File objects shared with the listeners, which index it and remove from it;
     * null gives an empty grid.
     */
    public final ArrayList files;
    /**
     * Told the absolute path of each file deleted through this adapter's dialogs.
     */
    public final FileDeleteCallback deleteCallback;
    public boolean isVideo = true;
    public LayoutInflater inflater;

    public InstagramFileAdapter(FragmentActivity activity, ArrayList files, FileDeleteCallback deleteCallback) {
        this.activity = activity;
        this.files = files;
        this.deleteCallback = deleteCallback;
    }

    @Override
    public final int getItemCount() {
        ArrayList files = this.files;
        return files == null ? 0 : files.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InstagramItemHolder itemHolder = (InstagramItemHolder) holder;
        File file = (File) files.get(position);
        try {
            String contentType;
            // Files.probeContentType and File.toPath need API 26, so older devices take the
            // extension branch through the empty string.
            if (Build.VERSION.SDK_INT >= 26) {
                contentType = Files.probeContentType(file.toPath());
            } else {
                contentType = "";
            }
            // unknown types fall back to the extension check
            if (contentType == null) {
                contentType = "";
            }
            // Example: the type video/mp4 contains video, so the play icon shows and isVideo is
            // true.
            if (!contentType.equals("")) {
                System.out.println("InstagramImageFileListAdapter_contentType= ".concat(contentType));
                // A type containing neither "image" nor "video" hides the play icon and clears
                // isVideo.
                if (contentType.contains("image")) {
                    itemHolder.playIcon.setVisibility(View.GONE);
                    isVideo = false;
                } else if (contentType.contains("video")) {
                    itemHolder.playIcon.setVisibility(View.VISIBLE);
                    isVideo = true;
                } else {
                    itemHolder.playIcon.setVisibility(View.GONE);
                    isVideo = false;
                }
            } else {
                // The result is unused. A name with no dot yields the whole name.
                file.getName().substring(file.getName().lastIndexOf(".") + 1);
                // Example: photo.jpg matches none of the three endings, so the icon is hidden and
                // isVideo is false. clip.MKV is hidden too, because endsWith is case-sensitive.
                if (!file.getAbsolutePath().endsWith(".mp4") && !file.getAbsolutePath().endsWith(".webm")
                        && !file.getAbsolutePath().endsWith(".mkv")) {
                    itemHolder.playIcon.setVisibility(View.GONE);
                    isVideo = false;
                } else {
                    itemHolder.playIcon.setVisibility(View.VISIBLE);
                    isVideo = true;
                }
            }
            ToastUtil.with(activity).load(file.getPath()).applyDefaults().into(itemHolder.thumbnail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listeners are attached even after an exception, so the row stays clickable.
        // Long-click type 1 selects the file menu.
        itemHolder.container.setOnClickListener(new ItemClickListener(this, file, position));
        ItemLongClickListener longClickListener = new ItemLongClickListener(this, file, position, 1);
        itemHolder.container.setOnLongClickListener(longClickListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and reused for every later
        // row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return new InstagramItemHolder(inflater.inflate(R.layout.image_item_instagram, parent, false));
    }
}
