/*
 * Handles the post query's callback. On a usable answer it saves each media item on a new thread.
 * On every path it first dismisses the fetcher's progress through dismissCallback and then moves
 * to the UI thread. Saved names start with the owner's username, or the shortcode when there is no
 * owner, followed by an underscore.
 */
package androidx.recyclerview.widget

import app.media.ToastUtil
import app.shim.DimensionUtils

import com.fendeno.sealdownloader.R
import com.fendeno.sealdownloader.sociali.instadlshortcode.DismissActivityTask
import com.fendeno.sealdownloader.sociali.instadlshortcode.InstagramPostFetcher
import com.fendeno.sealdownloader.sociali.instadlshortcode.LoginDialogClickListener
import com.fendeno.sealdownloader.sociali.instadlshortcode.models.InstagramResponse
import com.fendeno.sealdownloader.sociali.instadlshortcode.models.XdtShortcodeMedia

import dialog.AlertDialogBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The Instagram post query's answer (kind 2): saves the post's image or video, or every child of a
 * sidecar, on a worker thread and toasts when done. A refused query or an empty answer means the
 * session is missing or stale: the login dialog offers to log in or to clear the session.
 */
class Kpt1_2(val fetcher: InstagramPostFetcher, val kind: Int) : Callback<InstagramResponse> {

    override fun onResponse(call: Call<InstagramResponse>, response: Response<InstagramResponse>) {
        val activity = fetcher.contextActivity
        val media = response.body()?.data?.xdt_shortcode_media as XdtShortcodeMedia?
        if (!response.isSuccessful || media == null) {
            fetcher.dismissCallback.dismiss(false)
            activity.runOnUiThread {
                // A finishing activity can no longer show a dialog, so the prompt is skipped then.
                if (!activity.isFinishing) {
                    val builder = AlertDialogBuilder(activity, 0).setTitle(R.string.login)
                    builder.params.message = activity.getString(R.string.login_required)
                    builder.setPositiveButton(R.string.login, LoginDialogClickListener(activity, 0))
                        .setNegativeButton(R.string.logout, LoginDialogClickListener(activity, 1))
                        .show()
                }
            }
            return
        }
        Thread {
            try {
                // A sidecar yields one entry per child; a single post yields one entry from its
                // own fields.
                val items = media.edge_sidecar_to_children?.edges?.map { Triple<Boolean, String?, String>(it.node.is_video, it.node.video_url, it.node.display_url) }
                    ?: listOf(Triple(media.is_video, media.video_url, media.display_url))
                val prefix = (media.owner?.username ?: fetcher.shortCode) + "_"
                for ((isVideo, videoUrl, displayUrl) in items) {
                    // A video item uses video_url when present; any other item uses display_url.
                    val url = if (isVideo && videoUrl != null) videoUrl else displayUrl
                    // For owner alice the name is alice_ followed by fileNameFromUrl's result,
                    // then .mp4 or .png.
                    DimensionUtils.downloadFile(activity, url, prefix + ToastUtil.fileNameFromUrl(url), if (isVideo) ".mp4" else ".png")
                }
                fetcher.dismissCallback.dismiss(false)
                activity.runOnUiThread { ToastUtil.show(activity, activity.getString(R.string.download_complete)) }
            } catch (e: Exception) {
                e.printStackTrace()
                fetcher.dismissCallback.dismiss(false)
                activity.runOnUiThread(DismissActivityTask(fetcher, 0))
            }
        }.start()
    }

    /**
     * A network or conversion failure skips the login prompt and only dismisses.
     */
    override fun onFailure(call: Call<InstagramResponse>, t: Throwable) {
        fetcher.dismissCallback.dismiss(false)
        fetcher.contextActivity.runOnUiThread(DismissActivityTask(fetcher, 1))
    }
}
