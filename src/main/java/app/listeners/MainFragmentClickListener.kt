package app.listeners

import android.view.View

import com.fendeno.sealdownloader.DownloadMainFragment

class MainFragmentClickListener(
    val fragment: DownloadMainFragment,
    val index: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The index is fixed when the listener is built; 0 to 5 pick an action, any other value
        // calls loadAssets.
        when (index) {
            0 -> DownloadMainFragment.menuClick(fragment, v)
            1 -> DownloadMainFragment.reloadAppLinks(fragment, v)
            2 -> DownloadMainFragment.updateView(fragment, v)
            3 -> DownloadMainFragment.searchClick(fragment, v)
            4 -> DownloadMainFragment.startDownload(fragment, v)
            5 -> DownloadMainFragment.showRateDialog(fragment, v)
            else -> fragment.loadAssets()
        }
    }

}
