package main

import com.fendeno.sealdownloader.DownloadMainFragment

/**
 * The home screen's UI-thread steps, picked by kind: 0 and 1 the fingerprint toasts, 2 the
 * "something went wrong" toast, 3 closes the progress dialog, 4 closes it with the error toast.
 */
class MainFragmentRunnable(val fragment: DownloadMainFragment, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> DownloadMainFragment.showFingerprintUnavailable(fragment)
            1 -> DownloadMainFragment.showNoFingerprintFound(fragment)
            2 -> DownloadMainFragment.showSomethingWrongToast(fragment)
            3 -> DownloadMainFragment.dismissProgressDialog(fragment)
            else -> DownloadMainFragment.dismissErrorToast(fragment)
        }
    }
}
