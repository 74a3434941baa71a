/*
 * Handles the JSON reply of a story request for InstaFbStatusFragment, with mode picking how to
 * read it. Mode 0 parses a bulk story list and shows it in a three-column grid on list2; any other
 * mode reads the signed-in user's story buckets, drops that user's own buckets, and hands the rest
 * to showFBSTORYData. Every path, success or failure, ends by hiding progress2, either directly or
 * through a FragmentActionRunnable posted to the UI thread.
 */
package com.fendeno.sealdownloader.sociali

import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import adapters.FbStoryAdapter

import com.androidnetworking.error.ANError

import common.ErrorListener
import common.ResponseListener

import models.FbStoriesBucket
import models.FbStory
import models.FbUserStories

import org.json.JSONObject

import app.media.ToastUtil

class StoriesResponseHandler(val fragment: InstaFbStatusFragment, val mode: Int) :
    ResponseListener<JSONObject>, ErrorListener {
    override fun onResponse(response: JSONObject) {
        when (mode) {
            0 -> try {
                Log.e("tag55", response.toString())
                var stories = FbStory.parseBulk(response.toString())
                // The list is stored on the fragment and read back through its getter, so the
                // adapter receives whatever the fragment keeps.
                fragment.setFbstorieslist(stories)
                val activity = fragment.myselectedActivity!!
                val finalb = fragment.getFbstorieslist()
                val fbStoryAdapter = FbStoryAdapter()
                fbStoryAdapter.storyList = finalb
                fbStoryAdapter.activity = activity
                fragment.fbstory_adapter = fbStoryAdapter
                fragment.binding!!.list2.layoutManager = GridLayoutManager(activity, 3)
                fragment.binding!!.list2.adapter = fragment.fbstory_adapter
                // Views are touched directly here, so this branch relies on the callback running
                // on the main thread.
                fragment.binding!!.progress2.visibility = View.GONE

            } catch (e: Exception) {
                e.printStackTrace()
                val activity = fragment.myselectedActivity!!
                ToastUtil.show(activity, "Failed to load stories")
                fragment.binding!!.progress2.visibility = View.GONE

            }

            else -> {
                Log.e("tag55", response.toString())
                val responseString = response.toString()
                var userstories: FbUserStories?

                try {

                    // Expected shape: data.me holds id, name, profile_picture.uri and
                    // unified_stories_buckets.edges; a missing key throws and leaves userstories
                    // null.
                    val myStory = JSONObject(responseString)
                    val authorName =
                        myStory.getJSONObject("data").getJSONObject("me").getString("name")
                    val authorId =
                        myStory.getJSONObject("data").getJSONObject("me").getString("id")
                    val myAuthorProfilePicture =
                        myStory.getJSONObject("data").getJSONObject("me")
                            .getJSONObject("profile_picture").getString("uri")


                    val buckets =
                        FbStoriesBucket.fromJsonArray(
                            myStory.getJSONObject("data").getJSONObject("me")
                                .getJSONObject("unified_stories_buckets").getJSONArray("edges")
                        )


                    // Remove the user's own stories from the feed
                    var index = 0
                    // Removing an item shifts the next one into the same slot, so index is stepped
                    // back first; with buckets [own, B], own is removed at 0, index goes to -1
                    // then 0, and B is still checked.
                    while (index < buckets.size) {
                        if (authorId == buckets[index].ownerId) {
                            Log.e("tag2", "user story found and removed")
                            buckets.removeAt(index)
                            index--
                        }
                        index++
                    }



                    userstories = FbUserStories()
                    userstories.buckets = buckets

                } catch (e: Exception) {

                    Log.e("tag1", "error while parsing FBUserData " + e.message)
                    e.printStackTrace()
                    userstories = null
                }

                if (userstories != null) {
                    Log.e("tag1", "data succeed")
                    fragment.showFBSTORYData(userstories!!)

                }
                // Code 7 has no case of its own in FragmentActionRunnable, so it falls to the
                // branch that hides progress2, after both success and parse failure.
                fragment.myselectedActivity!!.runOnUiThread(FragmentActionRunnable(fragment, 7))
            }
        }

    }

    override fun onError(error: ANError) {
        when (mode) {
            0 -> {
                val activity = fragment.myselectedActivity!!
                ToastUtil.show(activity, "Failed to load stories")
                Log.e("tag1", "data faild" + error)
                fragment.binding!!.progress2.visibility = View.GONE
            }

            else -> {
                Log.e("tag1", "data faild" + error)
                // Code 6 hides progress2 on the UI thread.
                fragment.myselectedActivity!!.runOnUiThread(
                    FragmentActionRunnable(
                        fragment, 6
                    )
                )
            }
        }

    }
}
