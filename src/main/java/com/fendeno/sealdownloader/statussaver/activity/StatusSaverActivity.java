/*
 * onCreate inflates the gallery layout and loads once, and pull-to-refresh reruns loadStatuses.
 * loadStatuses rebuilds the statuses list from both folders and hands a new GalleryAdapter to the
 * RecyclerView each time. The list is cleared first, so a refresh does not duplicate entries.
 */
package com.fendeno.sealdownloader.statussaver.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fendeno.sealdownloader.R;
import com.fendeno.sealdownloader.gallery.models.StatusSaverGalleryModel;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.binding.InstaGalleryBinding;
import app.gallery2.GalleryAdapter;

/**
 * Lists the statuses WhatsApp keeps on the device (images and videos, newest first); each one's
 * icon saves it where the gallery's status tab reads.
 */
public class StatusSaverActivity extends AppCompatActivity {
    /** WhatsApp's status folders under the storage root: before and since Android 11. */
    private static final String[] STATUS_FOLDERS = {"/WhatsApp/Media/.Statuses",
            "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses"};

    public InstaGalleryBinding binding;
    public final ArrayList<StatusSaverGalleryModel> statuses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = InstaGalleryBinding.inflate(getLayoutInflater(), null);
        setContentView(binding.rootView);
        binding.swipeRefresh.setOnRefreshListener(this::loadStatuses);
        loadStatuses();
    }

    public void loadStatuses() {
        statuses.clear();
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        for (String folder : STATUS_FOLDERS) {
            File[] files = new File(root + folder).listFiles();
            // listFiles returns null when the folder is absent or unreadable, as on a device with
            // only one of the two layouts; that folder is then skipped.
            if (files == null) {
                continue;
            }
            // Sorting happens per folder, newest first, so every file of the first folder comes
            // before any file of the second rather than all being interleaved by time.
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (File file : files) {
                // WhatsApp keeps a ".nomedia" marker beside the statuses.
                if (!file.getName().startsWith(".")) {
                    // statuses.size() + 1 numbers titles from 1 across both folders and counts
                    // only kept files, so the third kept file gets the wa_status text followed by
                    // 3.
                    statuses.add(new StatusSaverGalleryModel(getString(R.string.wa_status) + (statuses.size() + 1),
                            Uri.fromFile(file), file.getAbsolutePath(), file.getName()));
                }
            }
        }
        // The empty message shows when neither folder held a file without a leading dot.
        binding.noResultText.setVisibility(statuses.isEmpty() ? View.VISIBLE : View.GONE);
        binding.recyclerView.setAdapter(new GalleryAdapter(this, statuses, null, 1));
        // Ends the refresh spinner; on the first load from onCreate it is not spinning, so nothing
        // changes.
        binding.swipeRefresh.setRefreshing(false);
    }
}
