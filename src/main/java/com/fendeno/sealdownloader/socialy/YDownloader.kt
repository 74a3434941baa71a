/*
 * Shows a download-quality bottom sheet for a media link and falls back to other download routes
 * when no formats are known. Construction registers the instance as AdsHelper.downloader.
 * parseCalldlApisLocalDataData inflates the sheet and stores its download button, then calls
 * populateQualityList, which sorts the formats into an adapter, wires the button and posts
 * refreshTask to the main thread. Without formats, Instagram links go to fallbackToOfficialApi and
 * others go straight to DownloadUtil. Results are reported through host.dismiss, with true for the
 * catch-all failure and for non-Instagram links reaching the fallback.
 */
package com.fendeno.sealdownloader.socialy

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.sealdownloader.R
import com.fendeno.sealdownloader.sociali.instadlshortcode.InstagramPostFetcher
import com.yausername.youtubedl_android.mapper.VideoFormat
import com.yausername.youtubedl_android.mapper.VideoInfo

import comparators.FormatComparator

import qualitysheet.DownloadClickListener
import app.download.task.DownloadPoller
import app.download.task.MetadataFetchTask

import adapters.QualityAdapter

import java.net.URI
import java.util.ArrayList
import java.util.HashMap
import java.util.TreeSet

import app.media.ToastUtil
import app.ads.AdsHelper

import app.notify.Dismissible

import listeners.DismissClickListener

import download.DownloadUtil

open class YDownloader(activity: FragmentActivity, val host: Dismissible) : AdsHelper.PendingDownload {

    @JvmField val activity: Activity = activity
    override var pending: Boolean? = null
    /**
     * Bound to the main looper, so tasks posted here run on the UI thread whichever thread posts
     * them.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    @JvmField var retryLimit = 10
    /**
     * Created once per instance with this downloader and 0, and posted to mainHandler each time a
     * quality list is populated.
     */
    @JvmField val refreshTask = DownloadPoller(this, 0)
    @JvmField var videoInfo: VideoInfo? = null
    /**
     * Must be set before populateQualityList runs, because that method dereferences it with !!.
     */
    @JvmField var downloadButton : Button? = null

    init {
        try {
            // Each new instance replaces whichever downloader AdsHelper held before.
            AdsHelper.downloader = this
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /** Runs on the caller's (background) thread: media info, then the sheet or the fallback. */
    fun getAndStartDownloadTask(url: String) = MetadataFetchTask(this, url, 0).run()

    /**
     * Reduces the raw formats to at most one video format per height plus one audio format, in
     * FormatComparator order.
     */
    fun populateQualityList(videoformats:ArrayList<VideoFormat>,qualitylist : RecyclerView,VideoTitle : String,VideoId : String,shareable_url : String) {
        val formats = videoformats
        val audio_formats = ArrayList<VideoFormat>()
        val video_formats = ArrayList<VideoFormat>()
        var finalFormats = ArrayList<VideoFormat>()

        for (x in formats.indices) {
            // && binds tighter than ||, so webm counts as audio only when acodec is not "none",
            // while m4a, mp3 and wav count as audio whatever their codec.
            if (formats[x].ext == "m4a" || formats[x].ext == "mp3" || formats[x].ext == "wav" ||
                formats[x].ext == "webm" && formats[x].acodec != "none") {
                audio_formats.add(formats[x])

            } else if ((formats[x].ext == "mp4" || formats[x].ext == "mpeg" || formats[x].ext == "webm" && formats[x].acodec == "none")) {
                video_formats.add(formats[x])
            }
        }

        if (video_formats.isNotEmpty()) {
            // one format per height, preferring one with a known file size
            val uniqueFormats = HashMap<Int, VideoFormat>()

            var hasHeight = false
            for (format in video_formats) {
                if (format.height > 0) {
                    hasHeight = true
                    // Example: a 720 entry without any size is stored, then a later 720 with
                    // fileSize 5000000 replaces it. Further 720 entries are skipped because the
                    // stored one now has a size. Heights of 0 or below are ignored here.
                    if (!uniqueFormats.containsKey(format.height) ||
                        uniqueFormats[format.height]!!.fileSize <= 0 &&
                        uniqueFormats[format.height]!!.fileSizeApproximate <= 0
                    ) {
                        uniqueFormats[format.height] = format
                    }
                }
            }


            if (hasHeight){
                // TreeSet orders by FormatComparator(22) and also drops any format the comparator
                // reports as equal to one already added.
                val sortedFormatsSet = TreeSet<VideoFormat>(FormatComparator(22)).apply {
                    addAll(uniqueFormats.values)
                }
                finalFormats = ArrayList(sortedFormatsSet)
            }else{
                uniqueFormats.clear()
                for (format in video_formats) {
                    uniqueFormats[format.height] = format
                }
                val sortedFormatsSet = TreeSet<VideoFormat>(FormatComparator(22)).apply {
                    addAll(uniqueFormats.values)
                }
                finalFormats = ArrayList(sortedFormatsSet)
            }

        }
        if (audio_formats.isNotEmpty()) {

            // only the last audio format is offered
            audio_formats.reverse()

            val audio_format = audio_formats[0]
            // Appended after the sorted video formats, so it is the last item in the grid, or the
            // only item when there are no video formats.
            finalFormats.add(audio_format)
        }


        val movies_adapter = QualityAdapter(activity, finalFormats)

        qualitylist.setAdapter(movies_adapter)

        val list: List<VideoFormat> = movies_adapter.items
        Log.d("YDownloaderLis",""+list.size)
        // An empty list hides the grid but still leaves the download button wired below.
        if (list.size == 0){
            qualitylist.setVisibility(View.GONE)
        }

        // Throws NullPointerException if downloadButton was not set first, and inside
        // parseCalldlApisLocalDataData that lands in its catch-all.
        downloadButton!!.setOnClickListener(DownloadClickListener(this, movies_adapter, shareable_url, VideoTitle, VideoId, 0))
        try {
            mainHandler.post(refreshTask)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }






    fun fallbackToOfficialApi(shareableUrl : String){
        // Any link containing "instagram" anywhere takes the official route, and all others end
        // with host.dismiss(true).
        val contains = shareableUrl.contains("instagram")
        if (contains) {
            Log.d("YDownloaderInsta","Inside insta failure calling official API")
            val postFetcher = InstagramPostFetcher(activity,host)

            var finalUrlVar: String = try {
                val uri = URI(shareableUrl)
                URI(uri.scheme, uri.authority, uri.path, null, uri.fragment).toString()
            } catch (e: Exception) {
                // A malformed link dismisses through the fetcher's callback with false and shows a
                // toast instead of fetching.
                postFetcher.dismissCallback.dismiss(false)
                val res: String = try {
                    postFetcher.contextActivity!!.resources.getString(R.string.invalid_url)
                } catch (ex: NullPointerException) {
                    "Invalid Link"
                }
                ToastUtil.show(postFetcher.contextActivity, res)
                return
            }
            // Matches "share" anywhere in the cleaned link, in the host as well as the path.
            if (finalUrlVar.contains("share")) {
                try {

                    //handle url with /share
                    if (!finalUrlVar.endsWith("/")) {
                        finalUrlVar += "/"
                    }
                    // The resolved link is used when it is non-empty, otherwise the
                    // slash-terminated original. An exception thrown while starting the lookup
                    // fetches the original directly.
                    postFetcher.sessionStore.getFinalUrl(finalUrlVar) { finalUrl ->
                        postFetcher.fetchPost(if (finalUrl.isNullOrEmpty()) finalUrlVar else finalUrl)
                    }
                } catch (e: Exception) {
                    postFetcher.fetchPost(finalUrlVar)
                }
            } else {
                postFetcher.fetchPost(finalUrlVar)
            }
        }else{
            host.dismiss(true)
        }
    }




    @Keep
    open fun parseCalldlApisLocalDataData(yVideoInfo: VideoInfo, shareableUrl: String) {

        val videoInfo: VideoInfo = yVideoInfo

        try {
            // Called before building the sheet and again after showing it, both times with false.
            host.dismiss(false)
            val inflater = LayoutInflater.from(activity)
            val sheetView: View = inflater.inflate(R.layout.bottomsheet_quality_layout, null)
            // Each lookup uses !!, so a missing view throws and the catch-all reports
            // host.dismiss(true) without showing anything.
            val qualitylist = sheetView.findViewById<RecyclerView>(R.id.recqualitybottomsheet)!!
            val cancelButton = sheetView.findViewById<ImageView>(R.id.btncancel_bottomsheet)!!
            val bannerLayout = sheetView.findViewById<LinearLayout>(R.id.dl_sheet_banner)!!
            val titletextview = sheetView.findViewById<TextView>(R.id.bottomsheet_title)!!
            val durationtextview = sheetView.findViewById<TextView>(R.id.bottomsheet_duration)!!
            val thumbnailview = sheetView.findViewById<ImageView>(R.id.bottomsheet_thumbnail)!!
            qualitylist.setLayoutManager(GridLayoutManager(activity, 3))
            downloadButton = sheetView.findViewById(R.id.download_btn_sheet)

            Log.d("YDownloaderList", "" + videoInfo.formats)
            // Without a format list no sheet is shown. Instagram links try the official route, and
            // others download videoInfo.url directly, named extractor_timestamp with an .mp4
            // extension; a failed download is only logged.
            if (videoInfo.formats == null) {
                if (shareableUrl.contains("instagram")) {
                    fallbackToOfficialApi(shareableUrl)
                }else{
                    try {
                        DownloadUtil.startDownload(activity, videoInfo.url, videoInfo.extractor+"_"+System.currentTimeMillis(), ".mp4")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return
            }

            val formats = videoInfo.formats
            val extractor = videoInfo.extractor
            populateQualityList(formats, qualitylist,videoInfo.title,videoInfo.id,shareableUrl)

            val dialog = BottomSheetDialog(activity)

            AdsHelper.loadBanner(activity, bannerLayout)


            if (!TextUtils.isEmpty(videoInfo.thumbnail)) {
                val img_url = videoInfo.thumbnail
                ToastUtil.imageLoader(activity).load(img_url).options().into(thumbnailview)
            } else {
                thumbnailview.setVisibility(View.GONE)
            }
            if (!TextUtils.isEmpty(videoInfo.title)) {
                val title = String.format( "%s", videoInfo.title)

                // fromHtml interprets markup in the title, so "&amp;" displays as "&" and tags
                // become styling.
                titletextview.setText(Html.fromHtml(title),TextView.BufferType.SPANNABLE)


            }

            if (videoInfo.duration > 0) {
                val durationtoSecond = videoInfo.duration
                // Splitting at "." keeps only the whole seconds, whether duration prints as an
                // integer or a decimal. For example, 3725 gives 1 hour, 2 minutes and 5 seconds,
                // shown as "Duration: 01:02:05".
                val time = ("" + durationtoSecond).split("\\.".toRegex()).toTypedArray()
                val hours = time[0].toLong() / 3600
                val minutes = time[0].toLong() % 3600 / 60
                val seconds = time[0].toLong() % 60
                val duration = "Duration: " + String.format("%02d:%02d:%02d", hours, minutes, seconds)
                durationtextview.setText(Html.fromHtml(duration), TextView.BufferType.SPANNABLE)
            } else {
                durationtextview.visibility = View.GONE
            }
            cancelButton.setOnClickListener(DismissClickListener(2,this,dialog))

            dialog.setContentView(sheetView)
            dialog.show()
            host.dismiss(false)
        }catch (ignore: Exception){
            host.dismiss(true)
        }
    }


}
