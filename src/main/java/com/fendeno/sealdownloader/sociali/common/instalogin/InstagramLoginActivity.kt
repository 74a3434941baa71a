package com.fendeno.sealdownloader.sociali.common.instalogin

import android.app.Activity
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.fendeno.sealdownloader.common.api.RetrofitClient

import session.SessionReader

/**
 * Instagram's web login in a WebView. Once the site has set the "sessionid" cookie, the session
 * (with its csrftoken) is stored through SessionReader and the screen closes with RESULT_OK for its
 * callers (request codes 200 and 1007).
 */
class InstagramLoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                checkSession(CookieManager.getInstance().getCookie(RetrofitClient.baseUrl))
            }
        }
        webView.loadUrl(RetrofitClient.baseUrl + "accounts/login/")
    }

    fun checkSession(cookies: String?): Boolean {
        val values = cookies?.split(";")?.map { it.trim().split("=", limit = 2) }
            ?.filter { it.size == 2 }?.associate { it[0] to it[1] } ?: return false
        val sessionId = values["sessionid"] ?: return false
        SessionReader(this).saveSession(values["csrftoken"], sessionId, cookies)
        setResult(Activity.RESULT_OK)
        finish()
        return true
    }
}
