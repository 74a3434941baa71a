/*
 * Backs the status gallery. Its run method lists a folder under the external storage root, newest
 * first, and builds a StatusSaverGalleryModel for every entry. It then posts a
 * StatusGalleryUpdater to hide or show the empty text. It also handles pull-to-refresh and
 * deletion results by calling the owner's loadStatuses.
 */
package app.gallery3;

import android.net.Uri;
import android.os.Environment;

import com.fendeno.sealdownloader.R;
import com.fendeno.sealdownloader.gallery.models.StatusSaverGalleryModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import app.files.MediaFiles;
import app.refresh.LoadTask;
import app.tasks.BackgroundWork;
import storage.FileDeleteCallback;

public final class StatusGalleryLoader implements BackgroundWork, LoadTask, FileDeleteCallback {
    public final StatusGalleryFragment owner;

    public StatusGalleryLoader(StatusGalleryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            owner.statuses = new ArrayList<>();

            // This path is built from the external storage root rather than the public Downloads
            // lookup used by the other loaders.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Download/AIO_Status_Saaver/";
            File file = new File(path);
            File[] files = file.listFiles();
            if (files != null && files.length > 1) {
                Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            }
            if (files != null && files.length > 0) {

                for (int i = 0; i < files.length; i++) {
                    Uri uri = Uri.fromFile(files[i]);
                    // The title is the savedstt string followed by the index taken after sorting,
                    // so index 0 is the newest file: the string plus "0".
                    StatusSaverGalleryModel statusSaverGalleryModel = new StatusSaverGalleryModel(owner.getString(R.string.savedstt) + i, uri, files[i].getAbsolutePath(), files[i].getName());
                    owner.statuses.add(statusSaverGalleryModel);
                }
                owner.requireActivity().runOnUiThread(new StatusGalleryUpdater(owner, 1));

            } else {
                owner.requireActivity().runOnUiThread(new StatusGalleryUpdater(owner, 2));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onRefresh() {
        owner.loadStatuses();
        // The refresh indicator is stopped as soon as the asynchronous load has been started.
        owner.binding.swipeRefresh.setRefreshing(false);
    }

    @Override
    public final void onFileDeleted(String path) {
        if (path == null) {
            // Code 3 shows the error toast.
            owner.requireActivity().runOnUiThread(new StatusGalleryUpdater(owner, 3));
        } else {
            MediaFiles.process(owner.requireActivity(), path, "v");
            owner.loadStatuses();
        }
    }
}
