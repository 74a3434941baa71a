/*
 * Filters one of the fragment's list adapters on every change to the SearchView text, with mode 0
 * choosing the user list and any other mode the story users list. Filter errors are logged and
 * reported with a toast instead of propagating.
 */
package com.fendeno.sealdownloader.sociali

import android.widget.SearchView

import com.fendeno.sealdownloader.R

import app.media.ToastUtil

class SearchQueryListener(val fragment: InstaFbStatusFragment, val mode: Int) :
    SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String): Boolean {
        // False lets SearchView do its default submit action, since filtering already happened
        // while typing.
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        when (mode) {
            0 -> {
                try {
                    if (fragment.fbuserlistadapter != null) fragment.fbuserlistadapter!!.filter.filter(
                        newText
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.show(
                        fragment.myselectedActivity,
                        fragment.getString(R.string.error_occ)
                    )
                }
            }

            else -> {
                try {
                    if (fragment.storyUsersListAdapter != null) fragment.storyUsersListAdapter!!
                        .filter.filter(newText)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.show(
                        fragment.myselectedActivity,
                        fragment.getString(R.string.error_occ)
                    )
                }
            }
        }
        // True marks the change as handled, so SearchView shows no suggestions of its own.
        return true
    }
}
