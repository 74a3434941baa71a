/*
 * Starts Instagram post lookups that return nothing directly. One entry hands a post URL to aux_2,
 * and one passes a short code and cookie to AdConfig2. Two build a getInstagramData Retrofit call
 * from a short code, a cookie string and a user agent picked by index, then enqueue it with an
 * InstaDataCallback that receives this instance.
 */
package com.fendeno.sealdownloader.sociali.instamediadl.helper

import android.text.TextUtils
import android.util.Log

import androidx.annotation.Keep

import app.belrerex.AdConfig2
import app.belrerex.InstaDataCallback

import com.facebook.ads.internal.dynamicloading.aux_2
import com.google.gson.JsonObject
import com.fendeno.sealdownloader.common.api.RetrofitClient

import app.media.ToastUtil

import java.util.Random

import app.notify.NotificationHelper

import retrofit2.Call

class InstaDownloader() {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var url: String




    @Keep
    fun downloadInstagramImageOrVideoResponseOkhttp(postUrl: String) {
        Log.d(null,"Inside okhttp")

        aux_2(2, this, postUrl).start()
    }


    @Keep
    fun downloadInstagramImageOrVideodata(shortCode : String,sessionId : String?) {
        val rp = ToastUtil.randomIndex(2)
        var cookie: String? = sessionId
        // Null and empty both become "", and anything else passes unchanged: null gives "", ""
        // gives "", "abc" gives "abc".
        val finalCookies = if (TextUtils.isEmpty(cookie)) cookie ?: "" else cookie
        val apiInterface = RetrofitClient.getClient()

        val users: Call<JsonObject> =

            apiInterface.getInstagramData(
                shortCode,
                finalCookies,
                NotificationHelper.InstagramUserAgents[rp]
            )

        // Enqueue returns at once and the response goes to the callback, whose last argument here
        // is 0 against 1 in the withlogin variant.
        users.enqueue(InstaDataCallback(this, shortCode, 0))

    }
    @Keep
    fun downloadInstagramImageOrVideodata_old_withlogin(shortCode : String,sessionId : String?) {
        val rp = Random().nextInt(2)
        var cookie: String? = sessionId
        AdConfig2(shortCode, cookie, rp, this).start()

    }


    @Keep
    fun downloadInstagramImageOrVideodata_withlogin(shortCode : String,sessionId : String?) {
        // nextInt(2) yields 0 or 1, so InstagramUserAgents must hold at least two entries.
        val rp = Random().nextInt(2)
        var cookie: String? = sessionId
        val finalCookies = if (TextUtils.isEmpty(cookie)) cookie ?: "" else cookie

        val apiInterface = RetrofitClient.getClient()

        val users: Call<JsonObject> =

            apiInterface.getInstagramData(
                shortCode,
                finalCookies,
                NotificationHelper.InstagramUserAgents[rp]
            )

        users.enqueue(InstaDataCallback(this, shortCode, 1))
    }

}
