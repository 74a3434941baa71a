/*
 * A Runnable, posted to the UI thread, that applies one image gallery state selected by the index
 * passed at construction.
 */
package app.gallery3;

import android.view.View;

import com.fendeno.sealdownloader.R;

import app.media.ToastUtil;

public final class ImageGalleryUpdater implements Runnable {

    public final int index;
    public final ImageGalleryFragment owner;

    public ImageGalleryUpdater(ImageGalleryFragment owner, int init) {
        this.index = init;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // 1 shows the file-deleted message, 2 hides the empty text and 3 shows it. Other values,
        // such as 0 or 4, show the error toast.
        switch (index) {
            case 1:
                ToastUtil.showMessage(owner.requireActivity(), owner.requireActivity().getString(R.string.file_del));
                break;
            case 2:
                owner.binding.noResultText.setVisibility(View.GONE);
                break;
            case 3:
                owner.binding.noResultText.setVisibility(View.VISIBLE);
                break;
            default:
                ToastUtil.showToast(owner.requireActivity(), owner.requireActivity().getString(R.string.error_occ));
                break;
        }
    }
}
