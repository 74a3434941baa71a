/*
 * Runs on its own thread. It sends a GET to url and, only if that answers 200, parses the body of
 * the separately supplied response into ModelInstaWithLogin with Gson. From the first item it
 * saves either each carousel entry or the single item's media through DimensionUtils.downloadFile.
 * File names are prefixed with the owner's username and an underscore, kept in downloader.url.
 * Every failure, including a non-200 status, ends in a printed stack trace.
 */
package app.belrerex

import app.media.ToastUtil
import app.shim.DimensionUtils
import com.google.gson.Gson
import com.fendeno.sealdownloader.common.api.RetrofitClient
import com.fendeno.sealdownloader.sociali.instamediadl.helper.InstaDownloader
import com.fendeno.sealdownloader.sociali.instamediadl.models.ModelInstaWithLogin
import java.net.HttpURLConnection
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class MediaDownloadThread(
    val url: String,
    val response: Response,
    val downloader: InstaDownloader
) : Thread() {

    override fun run() {
        val client = OkHttpClient.Builder().build()
        val okHttpClient = client.newBuilder().build()
        val requestBuilder = Request.Builder()
        requestBuilder.url(url)
        requestBuilder.method("GET", null)
        // The cookies held in DimensionUtils.myInstagramTempCookies are the only session data this
        // request sends, and only to the configured Instagram site.
        if (url.toHttpUrl().host == RetrofitClient.baseUrl.toHttpUrl().host) {
            requestBuilder.addHeader("Cookie", DimensionUtils.myInstagramTempCookies)
        }
        requestBuilder.addHeader(
            "User-Agent",
            "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/92.0.4515.107 Safari/537.36"
        )
        val request = requestBuilder.build()
        try {
            // use closes the fetched response at once and keeps only its status code; the parsed
            // body comes from the constructor's response instead.
            val code = okHttpClient.newCall(request).execute().use { it.code }
            if (code == HttpURLConnection.HTTP_OK) {
                try {
                    val type = LoginResponseTypeToken().type
                    val gson = Gson()
                    val instaWithLogin = gson.fromJson<ModelInstaWithLogin>(
                        response.body!!.string(),
                        type
                    )
                    // A media type of 8 on the first item sends control through its carouselMedia
                    // list; any other value is handled as one item.
                    if (instaWithLogin.getItems().get(0).getMediaType() == 8) {
                        // downloader.url is overwritten with the prefix, so username alice gives
                        // alice_, which goes before every file name saved below.
                        downloader.url = instaWithLogin.getItems().get(0).getUser().getUsername() + "_"
                        val carouselList = instaWithLogin.getItems().get(0).carouselMedia
                        for (i in 0 until carouselList.size) {
                            // Entries of media type 2 take their first video version and the .mp4
                            // suffix; every other entry takes its first image candidate and .png.
                            if (carouselList.get(i).getMediaType() == 2) {
                                val url = carouselList.get(i).getVideoVersions().get(0)
                                    .geturl()
                                DimensionUtils.downloadFile(
                                    null,
                                    url,
                                    downloader.url + ToastUtil.fileNameFromUrl(url),
                                    ".mp4"
                                )
                            } else {
                                val url = carouselList.get(i).getImageVersions2()
                                    .getCandidates().get(0).geturl()
                                DimensionUtils.downloadFile(
                                    null,
                                    url,
                                    downloader.url + ToastUtil.fileNameFromUrl(url),
                                    ".png"
                                )
                            }
                        }
                    } else {
                        downloader.url = instaWithLogin.getItems().get(0).getUser().getUsername() + "_"
                        // Uses the same choice as the carousel entries: type 2 is saved from the
                        // first video version, anything else from the first image candidate.
                        if(instaWithLogin.getItems().get(0).getMediaType() == 2) {
                            val url = instaWithLogin.getItems().get(0).getVideoVersions().get(0)
                                .geturl()
                            DimensionUtils.downloadFile(
                                null,
                                url,
                                downloader.url + ToastUtil.fileNameFromUrl(url),
                                ".mp4"
                            )
                        } else {
                            val url = instaWithLogin.getItems().get(0).getImageVersions2()
                                .getCandidates().get(0).geturl()
                            DimensionUtils.downloadFile(
                                null,
                                url,
                                downloader.url + ToastUtil.fileNameFromUrl(url),
                                ".png"
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Any parse or lookup failure, such as an empty items list making get(0)
                    // throw, is rethrown as a plain NullPointerException for the outer catch.
                    throw NullPointerException()
                }
            } else {
                throw NullPointerException()
            }
        } catch (e: Exception) {
            // All failures stop here with a printed stack trace. Files already written by earlier
            // loop passes stay on disk.
            e.printStackTrace()
        }
    }
}
