/*
 * Runnable that chooses one of two once-a-second loops by caseId. Case 0 polls a YDownloader
 * through its mainHandler. When getPending returns a value, it restores the download button, shows
 * an ad if the value is true, and stops. Otherwise it counts retryLimit down on the button label
 * until it reaches zero. Any other caseId drives an AudioGalleryFragment seek bar and reschedules
 * the fragment's seekRunnable every second.
 */
package app.download.task;

import android.os.Handler;
import android.util.Log;
import android.widget.SeekBar;

import app.ads.AdsHelper;
import app.gallery3.AudioGalleryFragment;
import app.runner.DispatchTask;

import com.fendeno.sealdownloader.R;
import com.fendeno.sealdownloader.socialy.YDownloader;

public final class DownloadPoller implements Runnable {
    /**
     * caseId 0 selects the YDownloader path and every other value selects the AudioGalleryFragment
     * path, so target must match that type or the casts throw ClassCastException.
     */
    public final int caseId;
    public final Object target;

    public DownloadPoller(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    /**
     * Companion step for each path. Case 0 removes the downloader's queued refreshTask and serves
     * as the ad callback in run; other cases copy the media player's position into the seek bar.
     */
    public final void perform() {
        int caseId = this.caseId;
        Object target = this.target;
        switch (caseId) {
            case 0:
                YDownloader yDownloader = (YDownloader) target;
                yDownloader.mainHandler.removeCallbacks(yDownloader.refreshTask);
                return;
            default:
                try {
                    ((SeekBar) ((AudioGalleryFragment) target).binding.seekBar).setProgress(((AudioGalleryFragment) target).mediaPlayer.getCurrentPosition());
                    return;
                } catch (Exception ignored) {
                    return;
                }
        }
    }

    @Override
    public final void run() {
        int caseId = this.caseId;
        Object target = this.target;
        switch (caseId) {
            case 0:
                Log.d("YDownloader", "Inside run");
                YDownloader yDownloader = (YDownloader) target;
                Log.d("YDownloader", String.valueOf(yDownloader.getPending()));
                Boolean pending = yDownloader.getPending();
                DownloadPoller downloadPoller = yDownloader.refreshTask;
                Handler handler = yDownloader.mainHandler;
                // A non-null value means the poll has an answer, so the button is restored before
                // the ad decision is made.
                if (pending != null) {
                    yDownloader.downloadButton.setText(yDownloader.activity.getString(R.string.download));
                    yDownloader.downloadButton.setEnabled(true);
                    Boolean pendingNow = yDownloader.getPending();
                    if (pendingNow != null && pendingNow.booleanValue()) {
                        AdsHelper.showAd(yDownloader.activity, this::perform);
                    }
                    // Drops any queued refreshTask run so no further tick fires.
                    handler.removeCallbacks(downloadPoller);
                    return;
                }
                // No result yet: count down the retries once a second.
                int retriesLeft = yDownloader.retryLimit;
                if (retriesLeft <= 0) {
                    yDownloader.downloadButton.setText(yDownloader.activity.getString(R.string.download));
                    yDownloader.downloadButton.setEnabled(true);
                    handler.removeCallbacks(downloadPoller);
                    return;
                }
                // Example: with retryLimit 3 the label shows 3, then 2, then 1 over three ticks,
                // and the fourth tick sees 0 and restores the button.
                yDownloader.downloadButton.setText(yDownloader.activity.getString(R.string.loading_ad_with_retry, new Object[]{Integer.valueOf(retriesLeft)}));
                yDownloader.retryLimit--;
                // Reposts this same instance, so the loop goes on until a branch above returns
                // without reposting.
                handler.postDelayed(this, 1000);
                return;
            default:
                Log.d("Runwa", "run: 1");
                AudioGalleryFragment audioGalleryFragment = (AudioGalleryFragment) target;
                // The progress update is queued only while a player exists, but the one-second
                // reschedule below runs regardless.
                if (audioGalleryFragment.mediaPlayer != null) {
                    ((SeekBar) audioGalleryFragment.binding.seekBar).post(new DispatchTask(this, 17));
                }
                audioGalleryFragment.seekHandler.postDelayed(audioGalleryFragment.seekRunnable, 1000);
                return;
        }
    }
}
