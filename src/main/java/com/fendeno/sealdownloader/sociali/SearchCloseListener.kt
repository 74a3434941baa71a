/*
 * When the SearchView closes, runs an empty-string filter on one of the fragment's list adapters,
 * chosen by mode: 0 for the user list, anything else for the story users list.
 */
package com.fendeno.sealdownloader.sociali

import android.widget.SearchView

class SearchCloseListener(val fragment: InstaFbStatusFragment, val mode: Int) :
    SearchView.OnCloseListener {
    override fun onClose(): Boolean {
        when (mode) {
            0 -> {
                try {
                    if (fragment.fbuserlistadapter != null) fragment.fbuserlistadapter!!.filter.filter(
                        ""
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> {
                try {
                    fragment.storyUsersListAdapter!!.filter.filter("")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Returning true tells SearchView the close was handled, so it skips its own default close
        // behavior.
        return true
    }
}
