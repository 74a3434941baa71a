/*
 * Posts or refreshes the progress notification for one download each time it is called with a
 * percentage, a byte count and a status line. The notification id comes from the worker's id, so
 * every call replaces the same notification. The status text has the temporary file path removed.
 * A cancel action sends a broadcast to CancelReceiver carrying the task id and notification id.
 */
package com.fendeno.sealdownloader.socialy.work

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent

import com.fendeno.sealdownloader.R

import java.io.File

import kotlin.jvm.internal.Lambda

import app.notify.ChannelContext

import androidx.core.app.NotificationCompat

/**
 * Shows the download progress notification with a cancel action.
 */
class DownloadNotificationUpdater(
    private val worker: DownloadWorker,
    private val taskId: String,
    private val name: String,
    private val tmpFile: File,
) : Lambda<Any>(3), Function3<Any?, Any?, Any?, Any> {
    /**
     * The arguments arrive untyped: p1 must be a Number percentage and p3 a String, or the casts
     * throw.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val numberProgress = (p1 as Number).toFloat()
        @Suppress("UNUSED_VARIABLE") val numberBytes = (p2 as Number).toLong()
        val textLineString = p3 as String

        // The same id serves as the notification id and the PendingIntent request code, and it
        // stays stable for the worker's lifetime.
        val id = worker.id.hashCode()
        // The temp path is stripped from the text, so "Destination: /cache/x.tmp" becomes
        // "Destination: ".
        val cleanedText = textLineString.replace(tmpFile.toString(), "")

        val cancelIntent = Intent(worker.applicationContext, CancelReceiver::class.java)
            .putExtra("taskId", taskId)
            .putExtra("notificationId", id)
        // FLAG_ONE_SHOT lets the cancel intent fire only once; the request code keeps each download's intent apart.
        val pendingCancelIntent = PendingIntent.getBroadcast(
            worker.applicationContext, id, cancelIntent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        val builder = NotificationCompat.Builder(worker.applicationContext, worker.applicationContext.packageName)
        val progressMax = 100
        // toInt truncates the percentage, so 42.9 becomes 42.
        val progress = numberProgress.toInt()

        builder.setPriority(-1)
        builder.setSmallIcon(R.drawable.ic_download_yellow)
        builder.setContentTitle(name)
        builder.setContentText(cleanedText)
        // Because the id repeats, only the first post alerts the user, and later updates arrive
        // silently.
        builder.setOnlyAlertOnce(true)
        builder.setAutoCancel(false)

        // A progress of -1 means the total size is unknown
        val indeterminate = progress == -1
        builder.setProgress(progressMax, progress, indeterminate)

        builder.addAction(
            R.drawable.ic_close_24dp,
            worker.applicationContext.getString(R.string.cancel),
            pendingCancelIntent
        )

        // When notificationManager is null, the update is skipped without error.
        worker.notificationManager?.notify(id, builder.build())

        return Unit
    }
}
