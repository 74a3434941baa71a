package com.fendeno.sealdownloader.common.api

import com.fendeno.sealdownloader.sociali.instadlshortcode.models.InstagramResponse
import com.google.gson.JsonObject

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * Retrofit client for Instagram's web endpoints. The setting "seal.instagram.url" (default
 * https://www.instagram.com/) says where they are: requests for www.instagram.com go there.
 */
object RetrofitClient {
    const val INSTAGRAM_URL = "https://www.instagram.com/"

    /**
     * The property is read on every access, so a change affects only later getClient calls and
     * later URL building. toHttpUrl throws IllegalArgumentException for a value that is not an
     * http or https URL.
     */
    val baseUrl: String get() = System.getProperty("seal.instagram.url", INSTAGRAM_URL)

    interface InstagramApi {
        // The two Field values go in a form body, and the Url argument replaces the base URL for
        // this call, or is resolved against it when relative.
        @FormUrlEncoded
        @POST
        fun getInstagramPostData(
            @Url url: String,
            @Header("X-CSRFToken") token: String?,
            @Header("Cookie") cookie: String,
            @Header("User-Agent") userAgent: String,
            @Field("variables") variables: String,
            @Field("doc_id") docId: String
        ): Call<InstagramResponse>

        // The path is resolved against the base URL, so a base with a path must end in a slash.
        @GET("p/{shortcode}/?__a=1&__d=dis")
        fun getInstagramData(
            @Path("shortcode") shortCode: String,
            @Header("Cookie") cookie: String?,
            @Header("User-Agent") userAgent: String
        ): Call<JsonObject>
    }

    @JvmStatic
    fun getClient(): InstagramApi {
        val base = baseUrl.toHttpUrl()
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            if (request.url.host == "www.instagram.com" && base.host != request.url.host) {
                val url = request.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
                chain.proceed(request.newBuilder().url(url).build())
            } else {
                chain.proceed(request)
            }
        }.build()
        return Retrofit.Builder()
            .baseUrl(base)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(InstagramApi::class.java)
    }
}
