/*
 * A Runnable, posted to the UI thread, that applies one audio gallery view state chosen by the
 * index given to its constructor.
 */
package app.gallery3;

import android.view.View;
import android.widget.SeekBar;

import com.google.android.material.textview.MaterialTextView;
import com.fendeno.sealdownloader.R;

import app.media.ToastUtil;

public final class AudioViewUpdater implements Runnable {
    public final int index;

    public final AudioGalleryFragment owner;

    public AudioViewUpdater(AudioGalleryFragment owner, int init) {
        this.index = init;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // 1 hides the empty text and shows the seek bar, and 2 does the reverse. Any other value,
        // such as 0 from loadAudios or 3 from a failed deletion or playback, shows the error
        // toast.
        switch (index) {
            case 1:
                ((MaterialTextView) owner.binding.noResultText).setVisibility(View.GONE);
                ((SeekBar) owner.binding.seekBar).setVisibility(View.VISIBLE);
                break;
            case 2:
                ((MaterialTextView) owner.binding.noResultText).setVisibility(View.VISIBLE);
                ((SeekBar) owner.binding.seekBar).setVisibility(View.GONE);
                break;
            default:
                ToastUtil.showToast(owner.requireActivity(), owner.requireActivity().getString(R.string.error_occ));
                break;
        }
    }
}
