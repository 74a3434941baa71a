/*
 * Turns a click into one background download job. Nothing is downloaded here; the worker reads the
 * four input values set below.
 */
package qualitysheet

import android.view.View

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf

import adapters.QualityAdapter

import app.media.ToastUtil

import com.fendeno.sealdownloader.R
import com.fendeno.sealdownloader.socialy.YDownloader
import com.fendeno.sealdownloader.socialy.work.DownloadWorker

/**
 * The quality sheet's Download button: hands the link and the selected format to DownloadWorker.
 * A video-only format is asked for with the best audio merged in; with no format yt-dlp picks.
 */
class DownloadClickListener(
    val downloader: YDownloader,
    val adapter: QualityAdapter,
    val url: String,
    val title: String?,
    val videoId: String?,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val format = adapter.selectedFormat
        val formatSpec = when {
            // No selection, or a selection without an id, leaves the format key null.
            format?.formatId == null -> null
            // For format id 137 with audio codec "none", this gives "137+bestaudio/137": the
            // format plus the best audio, or the format alone if that fails.
            format.acodec == "none" -> format.formatId + "+bestaudio/" + format.formatId
            else -> format.formatId
        }
        // The name is the title (or the video id, or "video"), then "_", then the video id (or the
        // current time in milliseconds). For example, title Cat with id abc gives Cat_abc. The
        // extension defaults to .mp4.
        val request = OneTimeWorkRequest.Builder(DownloadWorker::class.java)
            .setInputData(
                workDataOf(
                    DownloadWorker.KEY_URL to url,
                    DownloadWorker.KEY_FORMAT to formatSpec,
                    DownloadWorker.KEY_NAME to (title ?: videoId ?: "video") + "_" + (videoId ?: System.currentTimeMillis()),
                    DownloadWorker.KEY_EXT to "." + (format?.ext ?: "mp4")
                )
            )
            .build()
        // The job goes to WorkManager's queue rather than running on this view. The toast only
        // reports that it was queued.
        WorkManager.getInstance(downloader.activity).enqueue(request)
        ToastUtil.show(downloader.activity, downloader.activity.getString(R.string.download_started))
    }
}
