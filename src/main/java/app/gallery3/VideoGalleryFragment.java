/*
 * Hosts the video gallery. It registers a VideoGalleryCallbacks for activity results, inflates an
 * InstaGalleryBinding and wires pull-to-refresh. It then starts the first background scan through
 * loadVideos.
 */
package app.gallery3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import app.background.WorkerThreads;
import app.binding.InstaGalleryBinding;
import app.listeners.FragmentCompleteHandler;
import app.ui.UiThread;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Scheduler;

import java.util.ArrayList;

public class VideoGalleryFragment extends Fragment {
    public static final int DEFAULT_STATE = 0;
    public ArrayList videos;
    public InstaGalleryBinding binding;

    /**
     * Result callbacks must be registered before the fragment is created, hence the constructor.
     */
    public VideoGalleryFragment() {
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new VideoGalleryCallbacks(this));
    }

    @Override
    public final void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        // The retained instance keeps the videos list and binding field across configuration
        // changes.
        setRetainInstance(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedBundle) {
        // The binding and list are set before loadVideos because the scan and the updaters read
        // them.
        binding = InstaGalleryBinding.inflate(inflater, container);
        videos = new ArrayList<>();
        binding.swipeRefresh.setOnRefreshListener(new VideoGalleryCallbacks(this));
        loadVideos();
        return binding.rootView;
    }

    /**
     * Runs the scan on WorkerThreads.scheduler and delivers completion on the UI scheduler to
     * FragmentCompleteHandler with tag 4. Only a failure while building or subscribing reaches the
     * catch, which posts code 0, the error toast.
     */
    public final void loadVideos() {
        try {
            VideoGalleryCallbacks callbacks = new VideoGalleryCallbacks(this);
            Completable loadTask = Completable.fromAction(callbacks).subscribeOn(WorkerThreads.scheduler);
            Scheduler mainThreadScheduler = UiThread.scheduler();
            Completable awaitTask = loadTask.observeOn(mainThreadScheduler);
            awaitTask.subscribe(new FragmentCompleteHandler(this, 4));
        } catch (Exception ex) {
            requireActivity().runOnUiThread(new VideoGalleryUpdater(this, 0));
            ex.printStackTrace();
        }
    }
}
