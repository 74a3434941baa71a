/*
 * On a completion signal, fills a gallery fragment's list with data it has already loaded. The
 * kind decides which fragment type the untyped target is cast to. Kinds 1 to 3 build an adapter
 * over the fragment's list and set it on its RecyclerView, kind 4 posts a VideoGalleryUpdater to
 * the UI thread, and kind 0 does nothing. Any other kind treats the target as an
 * InstaFbStatusFragment and clears its userIDInsta on both completion and error.
 */
package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.sealdownloader.sociali.InstaFbStatusFragment;

import app.gallery3.AudioGalleryCallbacks;
import app.gallery3.AudioGalleryFragment;
import app.gallery3.ImageGalleryCallbacks;
import app.gallery3.ImageGalleryFragment;
import app.gallery3.StatusGalleryFragment;
import app.gallery3.StatusGalleryLoader;
import app.gallery3.VideoGalleryFragment;
import app.gallery3.VideoGalleryUpdater;
import app.gallery2.GalleryAdapter;
import app.gallery2.InstagramFileAdapter;
import observers.CompletionObserver;
import ui.player.SongListAdapter;

public final class FragmentCompleteHandler extends CompletionObserver {

    public final int kind;

    /**
     * Must be the fragment type that matches kind, or the casts in onComplete and onError throw
     * ClassCastException.
     */
    public final Object target;

    public FragmentCompleteHandler(Object target, final int kind){
        super();this.kind = kind;this.target = target;
    }

    @Override
    public final void onComplete() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                return;
            case 1: {
                AudioGalleryFragment fragment = (AudioGalleryFragment) target;
                // The adapter is kept in the fragment's audioService field as well as set on the
                // list, and its callbacks field is then reassigned to a new AudioGalleryCallbacks.
                SongListAdapter adapter = fragment.audioService = new SongListAdapter(fragment.requireActivity(), fragment.songs, new AudioGalleryCallbacks(fragment));
                ((RecyclerView) fragment.binding.recyclerView).setAdapter(adapter);
                fragment.audioService.callbacks = new AudioGalleryCallbacks(fragment);
                return;
            }
            case 2: {
                ImageGalleryFragment fragment = (ImageGalleryFragment) target;
                // getActivity here may return null if the fragment is detached, whereas case 1
                // uses requireActivity, which throws IllegalStateException instead.
                InstagramFileAdapter adapter = new InstagramFileAdapter(fragment.getActivity(), fragment.images, new ImageGalleryCallbacks(fragment));
                fragment.binding.recyclerView.setAdapter(adapter);
                return;
            }
            case 3: {
                StatusGalleryFragment fragment = (StatusGalleryFragment) target;
                GalleryAdapter adapter = new GalleryAdapter(fragment.getActivity(), fragment.statuses, new StatusGalleryLoader(fragment), 0);
                fragment.binding.recyclerView.setAdapter(adapter);
                return;
            }
            case 4: {
                VideoGalleryFragment fragment = (VideoGalleryFragment) target;
                // The update runs through runOnUiThread, not inline, and the updater is built with
                // mode 4.
                fragment.requireActivity().runOnUiThread(new VideoGalleryUpdater(fragment, 4));
                return;
            }
            default:
                ((InstaFbStatusFragment) target).userIDInsta = "";
        }
    }

    @Override
    public final void onError(Throwable error) {
        // Errors are ignored for kinds 0 to 4; only the fallback kind reacts, resetting the same
        // field as on success.
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                break;
            default:
                ((InstaFbStatusFragment) this.target).userIDInsta = "";
                break;
        }
    }
}
