package com.facebook.ads.internal.dynamicloading

import app.belrerex.MediaDownloadThread
import app.shim.DimensionUtils

import com.fendeno.sealdownloader.common.api.RetrofitClient
import com.fendeno.sealdownloader.sociali.instamediadl.helper.InstaDownloader

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The post-link download thread (kind 2): asks for the post's media JSON ("?__a=1") with the stored
 * cookies and saves it through MediaDownloadThread. Instagram links go to the configured site.
 */
class aux_2(val kind: Int, val downloader: InstaDownloader, val postUrl: String) : Thread() {
    override fun run() {
        if (kind != 2) return
        try {
            val base = RetrofitClient.baseUrl.toHttpUrl()
            val post = postUrl.substringBefore("?").toHttpUrl()
            val target = if (post.host == "www.instagram.com") post.newBuilder().scheme(base.scheme).host(base.host).port(base.port) else post.newBuilder()
            val url = target.addQueryParameter("__a", "1").addQueryParameter("__d", "dis").build().toString()
            val request = Request.Builder().url(url).apply { if (post.host == "www.instagram.com") header("Cookie", DimensionUtils.myInstagramTempCookies) }.build()
            MediaDownloadThread(url, OkHttpClient().newCall(request).execute(), downloader).run()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
