/*
 * Holds the arguments for one download and, when runTask is called, hands them to the stored
 * task's startDownload.
 */
package app.ui.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

import app.solletor.dialog.DownloadTask;
import callback.TaskCallback;

public final class DownloadCallback implements TaskCallback {

    public final int mode;
    public final AsyncTask task;
    public final Boolean flag;
    public final Context context;
    public final File target;
    public final File dir;
    public final String name;

    /**
     * The constructor takes its arguments in a different order from startDownload's (context, dir,
     * target, flag, name), and it keeps the activity only as a Context.
     */
    public DownloadCallback(AsyncTask obj, Boolean mFlag, Activity targetActivity, String targetName, File targetDir, File targetFile, int mode) {
        this.mode = mode;
        this.task = obj;
        this.flag = mFlag;
        this.context = targetActivity;
        this.name = targetName;
        this.dir = targetDir;
        this.target = targetFile;
    }

    @Override
    public final void runTask() {
        // Every mode value reaches the default branch, so mode does not change behavior; the task
        // must be a DownloadTask or the cast throws ClassCastException.
        switch (mode){
            default:{
                ((DownloadTask)task).startDownload(context, dir, target, flag, name);
            }
        }
    }
}
