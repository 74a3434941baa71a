package com.fendeno.sealdownloader.socialy.work

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.yausername.youtubedl_android.YoutubeDL

/**
 * The progress notification's Cancel action: ends the youtube-dl process of "taskId" (its worker
 * then fails and cleans up) and removes the notification "notificationId".
 */
class CancelReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        intent.getStringExtra("taskId")?.let { YoutubeDL.getInstance().destroyProcessById(it) }
        val notificationId = intent.getIntExtra("notificationId", 0)
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(notificationId)
    }
}
