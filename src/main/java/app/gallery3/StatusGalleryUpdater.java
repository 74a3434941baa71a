/*
 * A Runnable, posted to the UI thread, that applies one status gallery state chosen by its index.
 */
package app.gallery3;

import android.view.View;

import com.fendeno.sealdownloader.R;

import app.media.ToastUtil;

public final class StatusGalleryUpdater implements Runnable {
    public final int index;

    public final StatusGalleryFragment owner;

    public StatusGalleryUpdater(StatusGalleryFragment owner, int init) {
        this.index = init;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // 1 hides the empty text and 2 shows it. Any other value, such as 3 after a failed
        // deletion, shows the error toast.
        switch (index) {
            case 1:
                owner.binding.noResultText.setVisibility(View.GONE);
                break;
            case 2:
                owner.binding.noResultText.setVisibility(View.VISIBLE);
                break;
            default:
                ToastUtil.showToast(owner.requireActivity(),
                        owner.requireActivity().getString(R.string.error_occ));
                break;
        }
    }
}
