package com.fendeno.sealdownloader.socialf.facebookstorysaver

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import app.dialog2.ActionClickListener
import app.listeners.DialogButtonListener

import com.fendeno.sealdownloader.R

import dialog.AlertDialogBuilder

/**
 * Facebook's site in a WebView, logged in with the user's own account (its cookies also serve the
 * stories screen). When a page loads a video (an .mp4 resource), the dialog offers to save it;
 * "Download" saves it as fileName + ".mp4" (ActionClickListener kind 0). The setting
 * "seal.facebook.url" says where Facebook is (default https://www.facebook.com/).
 */
class FacebookPrivateWebview : AppCompatActivity() {
    /** The name the video whose Download was pressed is saved under. */
    var fileName: String? = null
    private val offered = HashSet<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onLoadResource(view: WebView, url: String) {
                if (url.substringBefore('?').endsWith(".mp4") && offered.add(url)) offerDownload(url)
            }
        }
        webView.loadUrl(baseUrl)
    }

    fun offerDownload(url: String) {
        // Each offer keeps its own name; Download hands it to ActionClickListener, which reads fileName.
        val name = "fb_video_" + System.currentTimeMillis() + "_" + offered.size
        val download = ActionClickListener(this, url, 0)
        val builder = AlertDialogBuilder(this, 0).setTitle(R.string.fb_video_found)
        builder.params.message = getString(R.string.fb_video_download_ask)
        builder.setPositiveButton(R.string.download) { dialog, which -> fileName = name; download.onClick(dialog, which) }
            .setNegativeButton(R.string.cancel, DialogButtonListener(2))
            .show()
    }

    companion object {
        const val FACEBOOK_URL = "https://www.facebook.com/"

        @JvmStatic
        val baseUrl: String get() = System.getProperty("seal.facebook.url", FACEBOOK_URL)
    }
}
