package download

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

import com.fendeno.sealdownloader.R

import app.media.ToastUtil

import java.io.File

/**
 * Saving downloads where the gallery reads them: Downloads/InstaStory/videos, images or audios,
 * picked by the file's extension.
 */
object DownloadUtil {
    /** Downloads/InstaStory, the parent of the three folders. */
    @JvmStatic
    fun root(): File = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "InstaStory")

    fun folderFor(ext: String): String = when (ext.lowercase().trimStart('.')) {
        "png", "jpg", "jpeg", "webp", "heic" -> "images"
        "m4a", "mp3", "wav", "opus", "aac" -> "audios"
        else -> "videos"
    } + "/"

    fun targetFile(fileName: String, ext: String): File {
        val dir = File(root(), folderFor(ext))
        dir.mkdirs()
        return File(dir, fileName.replace(Regex("[\\\\/:*?\"<>|]"), "_") + ext)
    }

    /** Hands a direct media URL to the system's download manager, which shows its own progress. */
    @JvmStatic
    fun startDownload(activity: Activity, url: String, fileName: String, ext: String): Long {
        val file = targetFile(fileName, ext)
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(file.name)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationUri(Uri.fromFile(file))
        val id = (activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        ToastUtil.show(activity, activity.getString(R.string.download_started))
        return id
    }
}
