package listeners

import android.view.View

import com.fendeno.sealdownloader.socialy.YDownloader
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The quality sheet's close button (kind 2): stops the downloader's ad countdown and closes the
 * sheet. Other kinds only close the sheet.
 */
class DismissClickListener(val kind: Int, val downloader: YDownloader, val dialog: BottomSheetDialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 2) downloader.refreshTask.perform()
        dialog.dismiss()
    }
}
