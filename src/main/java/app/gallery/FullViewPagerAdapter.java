/*
 * Supplies a pager with a new gallery fragment per position, choosing the type by position, while
 * the page count comes from a field that the caller sets.
 */
package app.gallery;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.gallery3.AudioGalleryFragment;
import app.gallery3.ImageGalleryFragment;
import app.gallery3.StatusGalleryFragment;
import app.gallery3.VideoGalleryFragment;

public final class FullViewPagerAdapter extends FragmentStateAdapter {
    /**
     * Page count reported to the pager; it starts at 0, so no pages show until a caller assigns
     * it, and positions 0 to itemCount - 1 are requested.
     */
    public int itemCount;

    public FullViewPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    /**
     * Position 1 gives statuses, 2 images, 3 audio; every other position, including 0 and anything
     * above 3, gives a video fragment.
     */
    @Override
    public Fragment createFragment(int i10) {
        if (i10 != 1) {
            if (i10 != 2) {
                return i10 != 3 ? new VideoGalleryFragment() : new AudioGalleryFragment();
            }
            return new ImageGalleryFragment();
        }

        return new StatusGalleryFragment();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }
}
