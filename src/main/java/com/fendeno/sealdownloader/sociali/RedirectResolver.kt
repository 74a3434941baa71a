/*
 * Makes one blocking request with redirects disabled and returns the redirect target from
 * Location, the URL itself for any other status, or null on a network failure.
 */
package com.fendeno.sealdownloader.sociali


import java.io.IOException

import okhttp3.OkHttpClient
import okhttp3.Request

class RedirectResolver(private val urlString: String) {
    fun resolve(): String? {
        // Redirects are not followed so the target can be read from the Location header
        val client = OkHttpClient.Builder().apply {
            followRedirects(false)
        }.build()

        return try {
            val request = Request.Builder().apply {
                url(urlString)
            }.build()

            val response = client.newCall(request).execute()
            response.use {
                // 304 to 306 are not treated as redirects, so they return the original URL; a
                // redirect status without a Location header yields null.
                when (response.code) {
                    in 300..303, 307, 308 -> response.headers["Location"]
                    else -> urlString
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}
