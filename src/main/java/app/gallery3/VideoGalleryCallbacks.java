/*
 * Backs the video gallery. Its run method lists the videos folder under public Downloads, newest
 * first, and keeps entries ending in .mp4, .mkv or .webm. It then posts a VideoGalleryUpdater that
 * hides or shows the empty text. The class also serves as the activity-result handler, the
 * pull-to-refresh listener and the deletion callback, each routed through the owner's loadVideos
 * or a UI-thread updater.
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

public final class VideoGalleryCallbacks implements LoadTask, BackgroundWork, ResultCallback, 
FileDeleteCallback
{
    public final VideoGalleryFragment owner;

    public VideoGalleryCallbacks(VideoGalleryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            // The list is replaced before each scan so entries do not repeat.
            owner.videos = new ArrayList<>();
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "//InstaStory/videos/";

            File file = new File(path);
            File[] files = file.listFiles();
            if (files != null && files.length > 1) {
                Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            }
            if (files != null && files.length > 0) {
                for (File videoPath : files) {
                    // The extension test is case-sensitive and runs on the absolute path, so an
                    // upper-case extension is skipped.
                    if (videoPath.getAbsolutePath().endsWith(".mp4") || videoPath.getAbsolutePath().endsWith(".mkv") || videoPath.getAbsolutePath().endsWith(".webm")) {
                        owner.videos.add(videoPath);
                    }
                }
                // The empty text is hidden only when at least one entry matched a video extension.
                owner.requireActivity().runOnUiThread(new VideoGalleryUpdater(owner, owner.videos.isEmpty() ? 3 : 2));
            } else {
                owner.requireActivity().runOnUiThread(new VideoGalleryUpdater(owner,3));
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onResult(Object o) {
        ActivityResult result = (ActivityResult) o;
        // Only RESULT_OK posts code 1, the file-deleted toast.
        if (result.getResultCode() == Activity.RESULT_OK) {
            owner.requireActivity().runOnUiThread(new VideoGalleryUpdater(owner,1));
        }
    }


    @Override
    public final void onRefresh() {
        // loadVideos returns at once and the spinner stops at once, while the scan continues on
        // the worker thread.
        owner.videos = new ArrayList<>();
        owner.loadVideos();
        owner.binding.swipeRefresh.setRefreshing(false);
    }

    @Override
    public final void onFileDeleted(String path) {
        if (path == null) {
            // Code 5 reaches the updater's default branch, the error toast.
            owner.requireActivity().runOnUiThread(new VideoGalleryUpdater(owner,5));
            } else {
            MediaFiles.process(owner.requireActivity(), path, "v");
            owner.loadVideos();
            }
        }
}
