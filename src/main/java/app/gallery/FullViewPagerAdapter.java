package app.gallery;

import androidx.fragment.app.COmz_2;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.COX_2;

import app.gallery3.AudioGalleryFragment;
import app.gallery3.ImageGalleryFragment;
import app.gallery3.LoadTask;
import app.gallery3.VideoGalleryFragment;
import app.pager.PagerFragmentAdapter;

public final class FullViewPagerAdapter extends PagerFragmentAdapter {
    public int itemCount;

    public FullViewPagerAdapter(COmz_2 fragmentManager, COX_2 lifecycle) {
        super(fragmentManager, lifecycle);
    }

    /**
     * Position 1 gives LoadTask, 2 images, 3 audio; every other position, including 0 and anything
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

        return new LoadTask();
    }

    /**
     * Page count is whatever itemCount was last set to; left at 0, no pages show.
     */
    @Override
    public int getItemCount() {
        return itemCount;
    }
}
