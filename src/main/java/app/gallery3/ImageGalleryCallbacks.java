/*
 * Backs the image gallery. Its run method lists the images folder under public Downloads, newest
 * first, and adds every entry to the fragment's images list. It then posts an ImageGalleryUpdater
 * that hides or shows the empty text. The same class handles activity results, pull-to-refresh and
 * deletion results, each routed through the owner fragment's loadImages or a UI-thread updater.
 */
package app.gallery3;

import android.app.Activity;
import android.os.Environment;

import androidx.activity.result.ActivityResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import app.files.MediaFiles;
import app.refresh.LoadTask;
import app.results.ResultCallback;
import app.tasks.BackgroundWork;
import storage.FileDeleteCallback;

public final class ImageGalleryCallbacks implements BackgroundWork, LoadTask, ResultCallback, FileDeleteCallback {

    public final ImageGalleryFragment owner;

    public ImageGalleryCallbacks(ImageGalleryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object o) {
        ActivityResult result = (ActivityResult) o;
        // Only RESULT_OK posts code 1, the file-deleted message; other result codes do nothing.
        if (result.getResultCode() == Activity.RESULT_OK) {
            owner.requireActivity().runOnUiThread(new ImageGalleryUpdater(owner, 1));
        }
    }

    @Override
    public final void onRefresh() {
        owner.loadImages();
        // loadImages returns before the scan ends, so the spinner stops while loading may still be
        // running.
        owner.binding.swipeRefresh.setRefreshing(false);
    }

    @Override
    public final void onFileDeleted(String path) {
        if (path == null) {
            // Code 4 falls to the updater's default branch, the error toast.
            owner.requireActivity().runOnUiThread(new ImageGalleryUpdater(owner, 4));
        } else {
            MediaFiles.process(owner.requireActivity(), path, "i");
            owner.loadImages();
        }
    }

    @Override
    public final void run() {
        // The list is replaced at the start of each scan so entries from an earlier run do not
        // repeat.
        owner.images = new ArrayList<>();
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
        ).toString() + "//InstaStory/images/";

        File file = new File(path);
        File[] files = file.listFiles();

        if (files != null && files.length > 1) {
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        }
        if (files != null && files.length > 0) {

            // No extension filter is applied; every entry in the folder is added.
            owner.images.addAll(Arrays.asList(files));
            owner.requireActivity().runOnUiThread(new ImageGalleryUpdater(owner, 2));
        } else {
            owner.requireActivity().runOnUiThread(new ImageGalleryUpdater(owner, 3));
        }
    }
}
