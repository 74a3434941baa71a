/*
 * Carries a creative's events to its placement through app-internal broadcasts. send puts event
 * and url extras on an intent whose action embeds the broadcast id and is limited to the app's
 * package. A receiver registered for the same id hands them to its Listener. unregister uses the
 * context saved by register.
 */
package com.velvovik.adapters.exchange.rendering.utils.broadcast.local

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

/**
 * Takes the events a creative sends within the app (clicks, closes) for one broadcast id and
 * hands them to the listener.
 */
class LocalBroadcastReceiver(private val broadcastId: Int, private val listener: Listener) : BroadcastReceiver() {

    fun interface Listener {
        fun onBroadcast(event: String, url: String?)
    }

    private var context: Context? = null

    fun register(context: Context, receiver: BroadcastReceiver) {
        this.context = context
        val filter = IntentFilter(action(broadcastId))
        // From API 33 the receiver is registered as not exported, so only the app itself can reach
        // it.
        if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else context.registerReceiver(receiver, filter)
    }

    fun unregister(receiver: BroadcastReceiver) {
        try {
            context?.unregisterReceiver(receiver)
        } catch (ignored: IllegalArgumentException) {
        }
        context = null
    }

    override fun onReceive(context: Context, intent: Intent) {
        // An intent without an event extra is dropped; the url may be null.
        listener.onBroadcast(intent.getStringExtra(EXTRA_EVENT) ?: return, intent.getStringExtra(EXTRA_URL))
    }

    companion object {
        const val EXTRA_EVENT = "event"
        const val EXTRA_URL = "url"

        fun action(broadcastId: Int) = "com.velvovik.exchange.broadcast.$broadcastId"

        /** Sends an event of the creative with this broadcast id, within the app. */
        @JvmStatic
        fun send(context: Context, broadcastId: Int, event: String, url: String?) {
            context.sendBroadcast(
                Intent(action(broadcastId)).setPackage(context.packageName)
                    .putExtra(EXTRA_EVENT, event).putExtra(EXTRA_URL, url)
            )
        }
    }
}
