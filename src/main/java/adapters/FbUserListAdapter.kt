/*
 * Shows one row per bucket in items and hands a tapped bucket to the fragment, whose
 * getFbBucketStories loads its stories. allItems is copied from the constructor list, so later
 * changes to that list are not seen here.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import app.adapter.UserViewHolder
import app.media.ToastUtil

import com.fendeno.sealdownloader.R
import com.fendeno.sealdownloader.sociali.InstaFbStatusFragment

import filter.UserFilter

import models.FbStoriesBucket

/**
 * The Facebook friends who have stories (item_userlist_placeholder): picture and name; a tap loads
 * that friend's stories. Filterable by name (UserFilter kind 0).
 */
class FbUserListAdapter(val fragment: InstaFbStatusFragment, list: MutableList<FbStoriesBucket>) :
    RecyclerView.Adapter<UserViewHolder>(), Filterable {
    @JvmField
    val allItems: ArrayList<FbStoriesBucket> = ArrayList(list)
    /**
     * Starts as the same list object as allItems, so every bucket is shown until it is reassigned.
     */
    @JvmField
    var items: ArrayList<FbStoriesBucket> = allItems

    override fun getFilter(): Filter = UserFilter(this, 0)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder =
        UserViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_userlist_placeholder, parent, false))

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val bucket = items[position]
        holder.username.text = bucket.ownerName
        // Cleared on each bind so a recycled row shows no stale text.
        holder.fullName.text = ""
        if (bucket.ownerPicture != null) {
            ToastUtil.with(fragment.requireActivity()).load(bucket.ownerPicture).applyOptions().applyTransform()
                .into(holder.storyImage)
        }
        // The bucket is captured per bind, so a tap sends the row's current bucket.
        holder.itemLayout.setOnClickListener { fragment.getFbBucketStories(bucket) }
    }
}
