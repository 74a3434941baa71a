/*
 * Sends a click to one of DownloadMainFragment's handlers, chosen by a fixed index from 0 to 5,
 * passing the fragment and the clicked view. Any other index calls loadAssets on the fragment
 * instead.
 */
package app.listeners

import android.view.View

import com.fendeno.sealdownloader.DownloadMainFragment

class MainFragmentClickListener(
    val fragment: DownloadMainFragment,
    val index: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            // v!! throws NullPointerException if onClick receives a null view, but only the else
            // branch works without it.
            0 -> DownloadMainFragment.openGalleryDirect(fragment, v!!)
            1 -> DownloadMainFragment.onDownloadClick(fragment, v!!)
            2 -> DownloadMainFragment.onPasteClick(fragment, v!!)
            3 -> DownloadMainFragment.openInstaFbStatus(fragment, v!!)
            4 -> DownloadMainFragment.openStatusSaver(fragment, v!!)
            5 -> DownloadMainFragment.openInstagramFollowers(fragment, v!!)
            else -> fragment.loadAssets()
        }
    }

}
