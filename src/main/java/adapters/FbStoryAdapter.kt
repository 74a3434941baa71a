/*
 * Binds each FbStory in storyList to a recycled StoryViewHolder whose four views are found once in
 * onCreateViewHolder. The activity field inflates rows and starts viewers, so it must be set
 * before the list is shown. Download taps go through AdsHelper.showAd, so the save runs only after
 * the ad step.
 */
package adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.adapter.StoryViewHolder
import app.ads.AdsHelper
import app.media.ToastUtil
import app.shim.DimensionUtils

import com.fendeno.sealdownloader.R
import com.fendeno.sealdownloader.gallery.activity.ExoPlayerActivity
import com.fendeno.sealdownloader.gallery.activity.FullImageActivity

import models.FbStory

/**
 * Grid of a Facebook bucket's stories (items_instastory_view_placeholder): a tap opens the photo
 * or plays the video; the download button shows the interstitial, then saves the story as
 * "fb_<id>" in the gallery's folders.
 */
class FbStoryAdapter : RecyclerView.Adapter<StoryViewHolder>() {
    /**
     * Starts empty, so there are zero rows until a list is assigned; assigning one does not notify
     * the view.
     */
    var storyList: List<FbStory> = ArrayList()
    var activity: Activity? = null

    override fun getItemCount(): Int = storyList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.items_instastory_view_placeholder, parent, false)
        val holder = StoryViewHolder(view)
        holder.storyContainer = view.findViewById(R.id.relativinstastoryplace)
        holder.storyImage = view.findViewById(R.id.storyimgview)
        holder.videoIcon = view.findViewById(R.id.storyVIDview)
        holder.downloadButton = view.findViewById(R.id.insta_story_dl)
        return holder
    }

    override fun onBindViewHolder(holder: StoryViewHolder, position: Int) {
        // The activity must be set before binding, or the !! throws.
        val activity = activity!!
        val story = storyList[position]
        // The icon is set both ways because holders are recycled; otherwise a video row's icon
        // would stay on a photo row.
        holder.videoIcon.visibility = if (story.isVideo) View.VISIBLE else View.GONE
        // A story without a thumbnail skips the load and leaves the recycled view's previous
        // image.
        if (story.thumbnail != null) ToastUtil.with(activity).load(story.thumbnail).applyOptions().into(holder.storyImage)
        holder.storyContainer.setOnClickListener {
            activity.startActivity(
                if (story.isVideo) Intent(activity, ExoPlayerActivity::class.java).putExtra("videourl", story.mediaUrl)
                    .putExtra("name", "fb_" + story.id + ".mp4")
                else Intent(activity, FullImageActivity::class.java).putExtra("myimgfile", story.mediaUrl)
            )
        }
        holder.downloadButton.setOnClickListener {
            AdsHelper.showAd(activity) {
                // When no interstitial is loaded, this runs at once; otherwise it runs after the
                // ad closes. A video story with id 42 is saved as fb_42 with .mp4.
                DimensionUtils.downloadInBackground(activity, story.mediaUrl, "fb_" + story.id, if (story.isVideo) ".mp4" else ".png")
            }
        }
    }
}
