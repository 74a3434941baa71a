package com.fendeno.sealdownloader.socialy.work

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent

import com.fendeno.sealdownloader.R

import callback.COZ_2

import java.io.File

import kotlin.jvm.internal.Lambda

import app.notify.ChannelContext

import pRnki.COK1_2

import app.coroutines.nJH_2

/**
 * Shows the download progress notification with a cancel action.
 */
class DownloadNotificationUpdater(
    private val worker: DownloadWorker,
    private val taskId: String,
    private val name: String,
    private val tmpFile: File,
) : Lambda<Any>(3), COZ_2 {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val numberProgress = (p1 as Number).toFloat()
        @Suppress("UNUSED_VARIABLE") val numberBytes = (p2 as Number).toLong()
        val textLineString = p3 as String

        // Derived from the worker id, so every progress update replaces one notification, and the
        // cancel action carries the same id.
        val id = worker.id.hashCode()
        textLineString.replace(tmpFile.toString(), "")

        val cancelIntent = Intent(worker.applicationContext, CancelReceiver::class.java)
            .putExtra("taskId", taskId)
            .putExtra("notificationId", id)
        // FLAG_ONE_SHOT lets the cancel intent fire only once.
        val pendingCancelIntent = PendingIntent.getBroadcast(
            worker.applicationContext, 0, cancelIntent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        val builder = COK1_2(worker.applicationContext, ChannelContext.downloadChannelId)
        val progressMax = 100
        // Truncates toward zero, so 42.7 becomes 42 of the maximum of 100.
        val progress = numberProgress.toInt()

        builder.coJ = -1
        builder.nJY.icon = R.drawable.ic_download_yellow
        builder.YhXde = COK1_2.ahx(name)
        builder.YhXde(null)
        // Later updates stay silent, and tapping does not dismiss the notification.
        builder.YhZ(Notification.FLAG_ONLY_ALERT_ONCE, true)
        builder.YhZ(Notification.FLAG_AUTO_CANCEL, false)

        // A progress of -1 means the total size is unknown
        val indeterminate = progress == -1
        builder.COR = progressMax
        builder.coVde = progress
        builder.CoB = indeterminate

        builder.aux(
            R.drawable.ic_close_24dp,
            worker.applicationContext.getString(R.string.cancel),
            pendingCancelIntent
        )

        // Nothing is shown when notificationManager is null.
        worker.notificationManager?.notify(id, builder.Ahx())

        return nJH_2.aux
    }
}
