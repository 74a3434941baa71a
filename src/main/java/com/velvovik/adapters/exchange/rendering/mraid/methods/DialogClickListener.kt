/*
 * Handles dialog button clicks by the id given at construction, and target must be the type that
 * id's branch casts it to. Id 0 runs the handler's method on a new thread. Id 1 clears the web
 * view's history, form data and cache, removes all cookies, and reloads a fixed start page with
 * the view's extra headers. Id 2 only logs. Any other id passes the dialog and button to a static
 * helper on the presenter.
 */
package com.velvovik.adapters.exchange.rendering.mraid.methods

import android.content.DialogInterface
import android.util.Log
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView
import com.fendeno.sealdownloader.socialf.facebookstorysaver.FacebookPrivateWebview
import com.vungle.ads.internal.presenter.NativeAdPresenter
import app.rating.dialog.CustomTextId

class DialogClickListener(val target: Any, val id: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (id) {
            0 -> {
                val handler = target as MethodHandler
                Thread(MethodRunnable(handler, 1)).start()
            }
            1 -> {
                val view = target as FacebookPrivateWebview
                (view.binding.webView as WebView).clearHistory()
                (view.binding.webView as WebView).clearFormData()
                (view.binding.webView as WebView).clearCache(true)
                CookieSyncManager.createInstance(view)
                val cookieManager = CookieManager.getInstance()
                // CookieManager is process-wide, so this clears cookies for every WebView in the
                // app, not only this one.
                cookieManager.removeAllCookie()
                (view.binding.webView as WebView).loadUrl(
                    "https://www.facebook.com/",
                    view.DefaultExtraHeaders
                )
            }
            2 -> {
                val self = target as CustomTextId
                Log.i("awesome_app_rating", "No feedback button clicked.")
                Log.i("awesome_app_rating", "No feedback button has no click listener.")
            }
            else -> {
                NativeAdPresenter.aux(target as NativeAdPresenter, dialog, which)
            }
        }

    }
}
