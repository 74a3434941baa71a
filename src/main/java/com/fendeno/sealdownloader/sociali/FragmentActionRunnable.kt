/*
 * Runs one fragment operation chosen by an integer code, so it can be posted to the UI thread as a
 * Runnable; codes 0 to 5 call InstaFbStatusFragment helpers.
 */
package com.fendeno.sealdownloader.sociali

import android.view.View

class FragmentActionRunnable(val fragment: InstaFbStatusFragment, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> InstaFbStatusFragment.doSearch(fragment)
            1 -> InstaFbStatusFragment.updateStoriesList(fragment)
            2 -> InstaFbStatusFragment.showStoryList(fragment)
            3 -> InstaFbStatusFragment.showCookieLogin(fragment)
            4 -> InstaFbStatusFragment.dismissProgressDailog(fragment)
            5 -> InstaFbStatusFragment.switchBtws(fragment)
            // Code 6 and every other code, such as the 7 posted after story loading, hide
            // progress2.
            6 -> {
                fragment.binding!!.progress2.visibility = View.GONE

            }

            else -> {
                fragment.binding!!.progress2.visibility = View.GONE

            }
        }
    }
}
