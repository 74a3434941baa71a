/*
 * Binds each StatusSaverGalleryModel in files to a recycled TextItemHolder whose five views are
 * found once at creation. A row tap opens the path in the video player or the image viewer, chosen
 * by extension. The icon's action is chosen per mode at bind time. Saving copies the file on the
 * calling thread and reports the result in a toast.
 */
package app.gallery2;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.sealdownloader.R;
import com.fendeno.sealdownloader.gallery.activity.ExoPlayerActivity;
import com.fendeno.sealdownloader.gallery.activity.FullImageActivity;
import com.fendeno.sealdownloader.gallery.models.StatusSaverGalleryModel;
import ui.player.ItemClickListener;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.gallery3.StatusGalleryLoader;
import app.media.ToastUtil;

/**
 * Status list. Mode 0 shows the saved statuses of the gallery's status tab; mode 1 shows WhatsApp's
 * statuses, each with an icon that saves it into the folder that tab reads.
 */
public final class GalleryAdapter extends RecyclerView.Adapter<TextItemHolder> {
    public final Activity activity;
    public final ArrayList files;
    public final StatusGalleryLoader deleteCallback;
    /**
     * 1 selects the save icon; any other value selects the delete icon.
     */
    public final int mode;

    public GalleryAdapter(Activity activity, ArrayList files, StatusGalleryLoader deleteCallback, int mode) {
        this.activity = activity;
        this.files = files;
        this.deleteCallback = deleteCallback;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return files == null ? 0 : files.size();
    }

    @Override
    public TextItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_status, parent, false);
        TextItemHolder holder = new TextItemHolder(view);
        holder.container = view.findViewById(R.id.container);
        holder.thumbnail = view.findViewById(R.id.thumbnail);
        holder.title = view.findViewById(R.id.title);
        holder.subtitle = view.findViewById(R.id.subtitle);
        holder.icon = view.findViewById(R.id.icon);
        return holder;
    }

    @Override
    public void onBindViewHolder(TextItemHolder holder, int position) {
        // Every entry must be a StatusSaverGalleryModel, because the raw list is cast here.
        StatusSaverGalleryModel status = (StatusSaverGalleryModel) files.get(position);
        holder.title.setText(status.getTitle());
        holder.subtitle.setText(status.getName());
        ToastUtil.with(activity).load(status.getPath()).applyDefaults().into(holder.thumbnail);
        holder.container.setOnClickListener(view -> open(status.getPath()));
        // Mode 0's icon deletes the saved status (after a confirm); mode 1's saves it.
        holder.icon.setImageResource(mode == 1 ? R.drawable.gallery_save : R.drawable.ic_close_24dp);
        // The delete listener gets the position at bind time, not the row's later position.
        holder.icon.setOnClickListener(mode == 1 ? view -> save(status) : new ItemClickListener(this, position, 1));
    }

    private void open(String path) {
        // Only a path ending in .mp4 opens the player: clip.mp4 plays, while clip.MP4 or photo.jpg
        // opens the image viewer.
        Intent intent = path.endsWith(".mp4")
                ? new Intent(activity, ExoPlayerActivity.class).putExtra("videourl", path)
                : new Intent(activity, FullImageActivity.class).putExtra("myimgfile", path);
        activity.startActivity(intent);
    }

    private void save(StatusSaverGalleryModel status) {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Download/AIO_Status_Saaver/");
        try {
            // The file is copied into that folder under the same name, on the click's thread, so a
            // large video holds that thread until the copy ends.
            FileUtils.copyFileToDirectory(new File(status.getPath()), folder);
            ToastUtil.show(activity, activity.getString(R.string.status_saved));
        } catch (IOException e) {
            // Any IO failure is caught and only shown as an error toast.
            ToastUtil.show(activity, activity.getString(R.string.error_occ));
        }
    }
}
