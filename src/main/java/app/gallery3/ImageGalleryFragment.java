/*
 * Hosts the image gallery. It registers an ImageGalleryCallbacks for activity results, inflates an
 * InstaGalleryBinding and wires pull-to-refresh to another ImageGalleryCallbacks. It then starts
 * the first background scan through loadImages.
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

public class ImageGalleryFragment extends Fragment {
    public static final int DEFAULT_STATE = 0;

    public ArrayList images;
    public InstaGalleryBinding binding;

    /**
     * Registration has to happen before the fragment is created, which is why it sits in the
     * constructor.
     */
    public ImageGalleryFragment() {
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ImageGalleryCallbacks(this));
    }

    @Override
    public final void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        // A retained instance keeps its fields across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedBundle) {
        // The binding and list must be set before loadImages, because the scan and the updaters
        // read them.
        binding = InstaGalleryBinding.inflate(inflater, container);
        images = new ArrayList<>();
        binding.swipeRefresh.setOnRefreshListener(new ImageGalleryCallbacks(this));
        loadImages();
        return binding.rootView;
    }

    /**
     * Runs the scan on WorkerThreads.scheduler and reports completion on the UI scheduler to
     * FragmentCompleteHandler with tag 2. A failure while building or subscribing posts code 0,
     * the error toast.
     */
    public final void loadImages() {
        try {
            ImageGalleryCallbacks callbacks = new ImageGalleryCallbacks(this);
            Completable loadTask = Completable.fromAction(callbacks)
                    .subscribeOn(WorkerThreads.scheduler);
            Scheduler mainThreadScheduler = UiThread.scheduler();
            Completable awaitTask = loadTask.observeOn(mainThreadScheduler);
            awaitTask.subscribe(new FragmentCompleteHandler(this, 2));

        } catch (Exception ex) {
            requireActivity().runOnUiThread(new ImageGalleryUpdater(this, 0));
            ex.printStackTrace();
        }
    }
}
