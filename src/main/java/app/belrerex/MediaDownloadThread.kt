package app.belrerex

import app.media.ToastUtil
import app.shim.DimensionUtils
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.fendeno.sealdownloader.sociali.instamediadl.helper.InstaDownloader
import com.fendeno.sealdownloader.sociali.instamediadl.models.ModelInstaWithLogin
import java.net.HttpURLConnection
import okhttp3.cOmV_2
import okhttp3.coI2_2
import okhttp3.coMY_2

/**
 * The status of the request to url only gates parsing; the JSON that is parsed comes from the
 * separately supplied response.
 */
class MediaDownloadThread(
    val url: String,
    val response: cOmV_2,
    val downloader: InstaDownloader
) : Thread() {

    /**
     * Exceptions never escape run; every failure path ends in the outer catch, which only prints
     * the trace.
     */
    override fun run() {
        val client = coI2_2().aux()
        val okHttpClient = coI2_2(client)
        val requestBuilder = coMY_2()
        requestBuilder.EJFgt(url)
        requestBuilder.YJN("GET", null)
        // The cookies held in DimensionUtils.myInstagramTempCookies are the only session data this
        // request sends.
        requestBuilder.aux("Cookie", DimensionUtils.myInstagramTempCookies)
        requestBuilder.aux(
            "User-Agent",
            "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/92.0.4515.107 Safari/537.36"
        )
        val request = requestBuilder.Ahx()
        try {
            // Any status other than 200 skips parsing and goes straight to the outer catch.
            val code = FirebasePerfOkHttpClient.execute(okHttpClient.Ahx(request)).coMY
            if (code == HttpURLConnection.HTTP_OK) {
                // Parsing, indexing and downloads share this catch, so any failure inside surfaces
                // as a printed NullPointerException.
                try {
                    val type = LoginResponseTypeToken().type
                    val gson = Gson()
                    val instaWithLogin = gson.fromJson<ModelInstaWithLogin>(
                        response.COMJgt7!!.string(),
                        type
                    )
                    // Only the first item is read; media type 8 is handled through its carousel
                    // children, each saved separately.
                    if (instaWithLogin.getItems().get(0).getMediaType() == 8) {
                        // The username plus an underscore becomes the file-name prefix for every
                        // file saved from this item.
                        downloader.setUrl(instaWithLogin.getItems().get(0).getUser().getUsername() + "_")
                        val carouselList = instaWithLogin.getItems().get(0).carouselMedia
                        for (i in 0 until carouselList.size) {
                            // Type 2 entries are saved as .mp4 from the first video version; all
                            // others as .png from the first image candidate.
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
                                try {
                                    throw NullPointerException()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    } else {
                        downloader.setUrl(instaWithLogin.getItems().get(0).getUser().getUsername() + "_")
                        // Same rule as for carousel children: type 2 is saved as video, anything
                        // else as image.
                        if(instaWithLogin.getItems().get(0).getMediaType() == 2) {
                            val url = instaWithLogin.getItems().get(0).getVideoVersions().get(0)
                                .geturl()
                            DimensionUtils.downloadFile(
                                null,
                                url,
                                downloader.url + ToastUtil.fileNameFromUrl(url),
                                ".mp4"
                            )
                            throw NullPointerException()
                        } else {
                            val url = instaWithLogin.getItems().get(0).getImageVersions2()
                                .getCandidates().get(0).geturl()
                            DimensionUtils.downloadFile(
                                null,
                                url,
                                downloader.url + ToastUtil.fileNameFromUrl(url),
                                ".png"
                            )
                            throw NullPointerException()
                        }
                    }
                } catch (e: Exception) {
                    throw NullPointerException()
                }
            } else {
                throw NullPointerException()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
