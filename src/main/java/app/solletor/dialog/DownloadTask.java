/*
 * An AsyncTask. onPreExecute runs a RefreshRunnable for the owner on the main thread.
 * doInBackground gathers the plain files of the three folders under DownloadUtil.root into one
 * list. onPostExecute hands that list to the owner's showFiles. startDownload stands apart: it
 * copies one file synchronously on the caller's thread.
 */
package app.solletor.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.fendeno.sealdownloader.R;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import app.media.ToastUtil;
import app.notify.NotificationHelper;
import app.ui.tasks.MainFragment;
import app.ui.tasks.RefreshRunnable;
import download.DownloadUtil;

/**
 * Lists the saved downloads (Downloads/InstaStory/videos, images and audios) off the main thread
 * for the downloads page; startDownload saves a file into a folder under a name.
 */
public final class DownloadTask extends AsyncTask<Void, Void, ArrayList<File>> {
    private static final String[] FOLDERS = {"videos", "images", "audios"};
    public final MainFragment owner;
    public final Activity activity;

    public DownloadTask(MainFragment owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        new RefreshRunnable(owner, 1).run();
    }

    @Override
    protected ArrayList<File> doInBackground(Void... nothing) {
        ArrayList<File> files = new ArrayList<>();
        File root = DownloadUtil.root();
        for (String folder : FOLDERS) {
            // The filter skips subfolders; listFiles returns null for a missing or unreadable
            // folder, hence the check below.
            File[] found = new File(root, folder).listFiles(File::isFile);
            if (found != null) {
                files.addAll(Arrays.asList(found));
            }
        }
        // Sorting after merging interleaves the three folders by modification time, newest first,
        // rather than grouping files by folder.
        files.sort(LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        return files;
    }

    @Override
    protected void onPostExecute(ArrayList<File> files) {
        // The fragment may have been detached while the scan ran, and its views would then be
        // gone, so the result is dropped.
        if (owner.isAdded()) {
            owner.showFiles(files);
        }
    }

    /** Copies target into dir as name; with flag the finished-download notification follows. */
    public void startDownload(Context context, File dir, File target, Boolean flag, String name) {
        try {
            FileUtils.copyFile(target, new File(dir, name));
            // Null and false both skip the notification.
            if (Boolean.TRUE.equals(flag)) {
                NotificationHelper.showDownloadNotification(context, name, context.getString(R.string.download_complete));
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy shows the generic error toast and returns normally.
            ToastUtil.show(context, context.getString(R.string.error_occ));
        }
    }
}
