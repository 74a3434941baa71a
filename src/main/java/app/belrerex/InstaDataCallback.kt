package app.belrerex

import app.shim.DimensionUtils

import com.fendeno.sealdownloader.sociali.instamediadl.helper.InstaDownloader
import com.google.gson.JsonObject

import okhttp3.Protocol
import okhttp3.ResponseBody.Companion.toResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The shortcode media answer: hands the JSON to MediaDownloadThread, which saves the post's media.
 * Kind 0 (asked without login) retries with the stored login cookies when the answer is empty or
 * the call fails; kind 1 (with login) only logs.
 */
class InstaDataCallback(val downloader: InstaDownloader, val shortCode: String, val kind: Int) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val body = response.body()
        if (!response.isSuccessful || body == null || !body.has("items")) {
            onFailure(call, IllegalStateException("no media for $shortCode: HTTP " + response.code()))
            return
        }
        val answer = okhttp3.Response.Builder()
            .request(call.request())
            .protocol(Protocol.HTTP_1_1)
            .code(200)
            .message("OK")
            .body(body.toString().toResponseBody())
            .build()
        MediaDownloadThread(call.request().url.toString(), answer, downloader).start()
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        t.printStackTrace()
        if (kind == 0 && DimensionUtils.myInstagramTempCookies.isNotEmpty()) {
            downloader.downloadInstagramImageOrVideodata_withlogin(shortCode, DimensionUtils.myInstagramTempCookies)
        }
    }
}
