/*
 * Shows the saved statuses in a pull-to-refresh list. onCreateView inflates the binding, gives the
 * list a fresh store and starts the first scan. loadStatuses wraps a StatusGalleryLoader in an Rx
 * Completable, runs it on the worker scheduler, and delivers completion on the main thread to a
 * FragmentCompleteHandler.
 */
package app.gallery3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.background.WorkerThreads;
import app.binding.InstaGalleryBinding;
import app.listeners.FragmentCompleteHandler;
import app.ui.UiThread;

import io.reactivex.rxjava3.core.Completable;

import java.util.ArrayList;

/** Lists the statuses saved by the status saver. The scan fills statuses off the UI thread. */
public class StatusGalleryFragment extends Fragment {
    public static final int DEFAULT_STATE = 0;
    public ArrayList statuses;
    public InstaGalleryBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedBundle) {
        binding = InstaGalleryBinding.inflate(inflater, container);
        // Created before loadStatuses below, so the first scan has a list to fill.
        statuses = new ArrayList<>();
        binding.swipeRefresh.setOnRefreshListener(new StatusGalleryLoader(this));
        loadStatuses();
        return binding.rootView;
    }

    public final void loadStatuses() {
        Completable.fromAction(new StatusGalleryLoader(this))
                .subscribeOn(WorkerThreads.scheduler)
                .observeOn(UiThread.scheduler())
                .subscribe(new FragmentCompleteHandler(this, 3));
    }
}
