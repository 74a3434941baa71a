package app.listeners;

import com.fendeno.sealdownloader.DownloadMainFragment;

/**
 * One Runnable type covers five delayed fragment callbacks, chosen by action at construction.
 */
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
        switch (action) {
            case 0:
                DownloadMainFragment.onDelayedStart(fragment);
                return;
            case 1:
                DownloadMainFragment.onDelayedRefresh(fragment);
                return;
            case 2:
                DownloadMainFragment.onDelayedUpdate(fragment);
                return;
            case 3:
                DownloadMainFragment.onDelayedReset(fragment);
                return;
            // Any action outside 0 to 3, including negatives, runs onDelayedFinish.
            default:
                DownloadMainFragment.onDelayedFinish(fragment);
        }
    }
}
