/*
 * Fetches video metadata for a URL with YoutubeDL and passes the result to YDownloader on the UI
 * thread. Case 0 does the fetch, stores it in videoInfo and posts a new task with case 1. If the
 * failure message mentions initialization, case 0 initializes YoutubeDL and FFmpeg, retries once
 * and posts case 2. Any other failure, or a failed retry or init, goes to fallbackToOfficialApi.
 * Cases 1 and 2 both parse videoInfo for the URL.
 */
package app.download.task;

import android.app.Activity;

import com.fendeno.sealdownloader.socialy.YDownloader;
import com.yausername.ffmpeg.FFmpeg;
import com.yausername.youtubedl_android.YoutubeDL;

public final class MetadataFetchTask implements Runnable {
    public final int caseId;
    public final YDownloader downloader;
    public final String url;

    public MetadataFetchTask(YDownloader downloader, String url, int caseId) {
        this.caseId = caseId;
        this.downloader = downloader;
        this.url = url;
    }

    @Override
    public final void run() {
        int caseId = this.caseId;
        String url = this.url;
        YDownloader yDownloader = this.downloader;
        switch (caseId) {
            case 0:
                Activity activity = yDownloader.activity;
                try {
                    // Runs on whichever thread executes case 0; only the parse step and the
                    // fallback are marshalled through runOnUiThread.
                    yDownloader.videoInfo = YoutubeDL.getInstance().getInfo(url);
                    activity.runOnUiThread(new MetadataFetchTask(yDownloader, url, 1));
                } catch (Throwable error) {
                    String message = error.getMessage();
                    // Initialize the libraries once and retry when they were not ready yet.
                    if (message != null && message.toLowerCase().contains("initialized")) {
                        try {
                            YoutubeDL.getInstance().init(activity.getApplicationContext());
                            FFmpeg.getInstance().init(activity.getApplicationContext());
                            try {
                                yDownloader.videoInfo = YoutubeDL.getInstance().getInfo(url);
                                // Case 2 parses exactly as case 1 does; only the caseId differs.
                                activity.runOnUiThread(new MetadataFetchTask(yDownloader, url, 2));
                            } catch (Throwable retryError) {
                                activity.runOnUiThread(() -> yDownloader.fallbackToOfficialApi(url));
                            }
                        } catch (Throwable initError) {
                            activity.runOnUiThread(() -> yDownloader.fallbackToOfficialApi(url));
                        }
                    } else {
                        activity.runOnUiThread(() -> yDownloader.fallbackToOfficialApi(url));
                    }
                }
                return;
            case 1:
                yDownloader.parseCalldlApisLocalDataData(yDownloader.videoInfo, url);
                return;
            default:
                yDownloader.parseCalldlApisLocalDataData(yDownloader.videoInfo, url);
                return;
        }
    }
}
