/*
 * Shows a click-through URL in a WebView activity. open starts it with the URL as intent data, and
 * onCreate loads that URL or finishes at once when there is none.
 */
package com.velvovik.adapters.exchange.rendering.views.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView

/** Opens an ad's click-through page inside the app. */
class AdBrowserActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val web = WebView(this)
        setContentView(web)
        intent.data?.let { web.loadUrl(it.toString()) } ?: finish()
    }

    companion object {
        @JvmStatic
        fun open(context: Context, url: String) {
            context.startActivity(
                Intent(context, AdBrowserActivity::class.java).setData(Uri.parse(url))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
