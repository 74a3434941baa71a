/*
 * Wraps one of five fixed UI actions on a download fragment as a Runnable so that it can be posted
 * and run later. The action number chooses which companion helper receives the fragment.
 */
package app.listeners;

import com.fendeno.sealdownloader.DownloadMainFragment;

public final class DownloadFragmentAction implements Runnable {

    public final int action;

    public final DownloadMainFragment fragment;

    public DownloadFragmentAction(DownloadMainFragment fragment, final int action) {
        this.action = action;this.fragment = fragment;
    }

    @Override
    public final void run() {
        int action = this.action;
        DownloadMainFragment fragment = this.fragment;
        // Actions 0 to 2 show fingerprint or error messages, and action 3 dismisses the progress
        // dialog.
        switch (action) {
            case 0:
                DownloadMainFragment.Companion.showFingerprintUnavailable(fragment);
                return;
            case 1:
                DownloadMainFragment.Companion.showNoFingerprintFound(fragment);
                return;
            case 2:
                DownloadMainFragment.Companion.showSomethingWrongToast(fragment);
                return;
            case 3:
                DownloadMainFragment.Companion.dismissProgressDialog(fragment);
                return;
            // Any action outside 0 to 3, including negatives, runs dismissErrorToast.
            default:
                DownloadMainFragment.Companion.dismissErrorToast(fragment);
        }
    }
}
