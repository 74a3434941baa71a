/*
 * Turns an Instagram post link into its shortcode and sends a GraphQL query for that shortcode
 * through the Retrofit client, using the stored session's token and session id. fetchPost sets
 * shortCode and finalURL, so reading either before the first call throws, as they are lateinit.
 * The request runs asynchronously, and its result goes to a Kpt1_2 built with this fetcher and 2.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode

import android.app.Activity
import android.util.Log

import androidx.recyclerview.widget.Kpt1_2

import com.google.gson.Gson
import com.fendeno.sealdownloader.common.api.RetrofitClient
import com.fendeno.sealdownloader.sociali.SessionHelper
import com.fendeno.sealdownloader.sociali.instadlshortcode.models.ShortcodePayload
import session.SessionReader
import app.notify.Dismissible

class InstagramPostFetcher(
    val contextActivity: Activity, 
    val dismissCallback: Dismissible
) {
    lateinit var finalURL: String
    lateinit var shortCode: String
    val sessionStore = SessionHelper()
    
    /**
     * Requests the post data for an Instagram post URL
     */
    fun fetchPost(url: String) {
        // Normalize /reel/ and /tv/ links to the /p/ form
        val normalizedUrl = url
            .replace("/reel/", "/p/")
            .let { urlString ->
                if (urlString.contains("/tv/")) urlString.replace("/tv/", "/p/") else urlString
            }
            
        // Takes the first path segment after /p/, stopping at a slash, query or fragment, so
        // ".../reel/ABC123/?igsh=x" becomes ".../p/ABC123/?igsh=x" and gives "ABC123"; with no
        // match, toString() on the null result makes shortCode the text "null".
        val shortCodeRegex = Regex("/p/([^/?#]+)")
        shortCode = shortCodeRegex.find(normalizedUrl)?.groupValues?.get(1).toString()
        finalURL = "https://www.instagram.com/graphql/query"
        
        // When the activity is finishing, no session is read and nothing is sent, though shortCode
        // and finalURL are still set.
        if (!contextActivity.isFinishing) {
            val sessionData = SessionReader(contextActivity).readSession()
            
            Log.d("InstaDlShortcode", shortCode)
            
            val apiClient = RetrofitClient.getClient()
            val postData = apiClient.getInstagramPostData(
                finalURL,
                sessionData.token,
                "sessionid=" + sessionData.sessionId,
                "Mozilla/5.0",
                Gson().toJson(ShortcodePayload(shortCode)),
                "8845758582119845"
            )
            
            postData.enqueue(Kpt1_2(this, 2))
        }
    }
}
