/*
 * A Runnable, posted to the UI thread, that applies one video gallery state selected by the index
 * given at construction.
 */
package app.gallery3;

import android.view.View;

import com.fendeno.sealdownloader.R;

import app.gallery2.InstagramFileAdapter;
import app.media.ToastUtil;

public final class VideoGalleryUpdater implements Runnable {
    public final int index;

    public final VideoGalleryFragment owner;

    public VideoGalleryUpdater(VideoGalleryFragment owner,int init) {
        this.index = init;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // 1 shows the file-deleted toast, 2 hides the empty text and 3 shows it. Other values,
        // such as 0 or 5, show the error toast.
        switch (index) {
            case 1:
                ToastUtil.showToast(owner.requireActivity(), owner.requireActivity().getString(R.string.file_del));
                break;
            case 2:
                owner.binding.noResultText.setVisibility(View.GONE);
                break;
            case 3:
                owner.binding.noResultText.setVisibility(View.VISIBLE);
                break;
            case 4:
                // Code 4 builds a new adapter over the current videos list with a fresh
                // VideoGalleryCallbacks and sets it on the RecyclerView.
                InstagramFileAdapter adapter = new InstagramFileAdapter(owner.requireActivity(), owner.videos, new VideoGalleryCallbacks(owner));
                owner.binding.recyclerView.setAdapter(adapter);
                break;
            default:
                ToastUtil.showToast(owner.requireActivity(), owner.requireActivity().getString(R.string.error_occ));
                break;
        }
    }
}
