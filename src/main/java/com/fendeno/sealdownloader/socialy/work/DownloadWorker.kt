/*
 * doWork reads the link, name, extension and optional format from inputData, gets a temp file from
 * TempVideoFileCreator and runs youtube-dl on the IO dispatcher. The work id serves as the
 * youtube-dl process id, the id that destroyProcessById takes. On success the temp file is copied
 * to DownloadUtil.targetFile and deleted. On an exception the temp file is deleted, the
 * notification is cancelled and the work fails.
 */
package com.fendeno.sealdownloader.socialy.work

import android.app.NotificationManager
import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import app.notify.ChannelContext
import app.notify.NotificationHelper

import com.fendeno.sealdownloader.R
import com.yausername.youtubedl_android.YoutubeDL
import com.yausername.youtubedl_android.YoutubeDLRequest

import download.DownloadUtil

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads one link with youtube-dl into a temp file in the external cache, posting progress with a
 * Cancel action (DownloadNotificationUpdater), then moves it where the gallery reads it and posts
 * the finished notification. Output data: the saved file's path.
 */
class DownloadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    var notificationManager: NotificationManager? = null

    override suspend fun doWork(): Result {
        val url = inputData.getString(KEY_URL) ?: return Result.failure()
        // Without a name, the current time in milliseconds is appended, for example video_123456.
        val name = inputData.getString(KEY_NAME) ?: "video_" + System.currentTimeMillis()
        // The default includes its leading dot.
        val ext = inputData.getString(KEY_EXT) ?: ".mp4"
        val taskId = id.toString()
        // ChannelContext's manager is used; the system service is the fallback when that is null.
        notificationManager = ChannelContext(applicationContext).notificationManager
            ?: applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Created before the try, so the catch below can always delete it.
        val tmpFile = withContext(Dispatchers.IO) {
            TempVideoFileCreator(this@DownloadWorker, null).invokeSuspend(Unit) as File
        }
        return try {
            // --force-overwrites lets youtube-dl write over the temp file that already exists,
            // --no-part writes to that exact path instead of a .part file, and --no-playlist keeps
            // a playlist link to the single item.
            val request = YoutubeDLRequest(url)
                .addOption("-o", tmpFile.absolutePath)
                .addOption("--force-overwrites")
                .addOption("--no-part")
                .addOption("--no-playlist")
            // Added only when a format was given; otherwise youtube-dl uses its own default.
            inputData.getString(KEY_FORMAT)?.let { request.addOption("-f", it) }
            withContext(Dispatchers.IO) {
                // execute blocks this IO thread until youtube-dl exits; a failure or a destroyed
                // process reaches the catch below as an exception.
                YoutubeDL.getInstance().init(applicationContext)
                YoutubeDL.getInstance().execute(request, taskId, DownloadNotificationUpdater(this@DownloadWorker, taskId, name, tmpFile))
            }
            val target = DownloadUtil.targetFile(name, ext)
            withContext(Dispatchers.IO) {
                // copyTo then delete rather than a rename, so the move also works across storage
                // volumes; overwrite replaces a file of the same name.
                tmpFile.copyTo(target, overwrite = true)
                tmpFile.delete()
            }
            // Removes the notification with id id.hashCode() before the completion notification is
            // posted.
            notificationManager?.cancel(id.hashCode())
            NotificationHelper.showDownloadNotification(applicationContext, target.name, applicationContext.getString(R.string.download_complete))
            Result.success(workDataOf(KEY_FILE to target.absolutePath))
        } catch (e: Exception) {
            e.printStackTrace()
            tmpFile.delete()
            notificationManager?.cancel(id.hashCode())
            Result.failure()
        }
    }

    companion object {
        const val KEY_URL = "url"
        const val KEY_FORMAT = "format"
        const val KEY_NAME = "name"
        const val KEY_EXT = "ext"
        const val KEY_FILE = "file"
    }
}
