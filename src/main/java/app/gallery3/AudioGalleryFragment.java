/*
 * Hosts the audio gallery. On creation it inflates a layout holding the empty text, a RecyclerView
 * and a SeekBar, then wraps them in a ResultListener. It starts the background scan through
 * loadAudios and schedules a seek poll a second later. It owns the state that
 * AudioGalleryCallbacks reads and writes: the songs list, the MediaPlayer, the main handler and
 * the pending playRunnable. onDestroyView releases the player and removes both pending callbacks.
 */
package app.gallery3;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.fendeno.sealdownloader.R;

import app.background.WorkerThreads;
import app.layout.ResultListener;
import app.listeners.FragmentCompleteHandler;
import app.download.task.DownloadPoller;
import app.ui.UiThread;
import ui.player.SongListAdapter;
import ui.prefs.SeekPlayerListener;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Scheduler;

import java.util.ArrayList;

public class AudioGalleryFragment extends Fragment {
    public static final int DEFAULT_STATE = 0;
    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs it.
     * mainHandler carries delayed playback starts and seekHandler carries seekRunnable.
     */
    public final Handler mainHandler = new Handler();
    public final Handler seekHandler = new Handler();
    public ResultListener binding;
    /**
     * This raw list is replaced by each scan rather than cleared.
     */
    public ArrayList songs;
    public DownloadPoller seekRunnable;
    /**
     * Null when no song is loaded; playRunnable assigns it, and the stop and destroy paths set it
     * back to null.
     */
    public MediaPlayer mediaPlayer;
    public SongListAdapter audioService;
    public Runnable playRunnable;

    @Override
    public final void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        // A retained instance survives configuration changes, so fields such as mediaPlayer
        // outlive the recreated views.
        setRetainInstance(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedBundle) {
        View root = inflater.inflate(R.layout.fragment_audiogallery, container, false);
        int id = R.id.noresultfound;
        MaterialTextView noResultText = (MaterialTextView) root.findViewById(id);
        // Each required view is checked in turn, and a missing one throws with its resource name.
        if (noResultText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        } else {
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) root.findViewById(id);
            if (recyclerView == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
            } else {
                id = R.id.seekBar;
                SeekBar seekBar = (SeekBar) root.findViewById(id);
                if (seekBar == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                } else {
                    LinearLayout view = (LinearLayout) root;

                    binding = new ResultListener(view, noResultText, recyclerView, seekBar, 26);
                    // Empty until the first scan, which refills it, ends.
                    songs = new ArrayList<>();
                    LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false);
                    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(((RecyclerView) binding.recyclerView).getContext(), layoutManager.getOrientation());
                    ((RecyclerView) binding.recyclerView).setLayoutManager(layoutManager);
                    ((RecyclerView) binding.recyclerView).addItemDecoration(dividerItemDecoration);
                    // The scan is asynchronous, so songs may still be empty when this method
                    // returns.
                    loadAudios();

                    seekRunnable = new DownloadPoller(this, 1);
                    // The first seek poll runs after 1000 ms.
                    seekHandler.postDelayed(seekRunnable, 1000);
                    ((SeekBar) binding.seekBar).setOnSeekBarChangeListener(new SeekPlayerListener(this));

                    int variant = binding.variant;

                    LinearLayout rootLayout = (LinearLayout) binding.root;

                    return rootLayout;
                }
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        Log.d("Prog", "run: DESTROY CALLED");
        try {
            if (mediaPlayer != null) {
                // stop can throw IllegalStateException when the player was never prepared;
                // catching it here lets reset and release still run.
                try { mediaPlayer.stop(); } catch (IllegalStateException e) { e.printStackTrace(); }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // Removing the pending start and seek poll keeps them from running against views that
            // no longer exist.
            mainHandler.removeCallbacks(playRunnable);
            seekHandler.removeCallbacks(seekRunnable);

        } catch (Exception f) {
            f.printStackTrace();
        }
    }

    /**
     * Completable.fromAction runs the callbacks' run on WorkerThreads.scheduler and delivers
     * completion on the UI scheduler to FragmentCompleteHandler with tag 1. Errors thrown inside
     * run reach that subscriber rather than this catch. The catch only covers building and
     * subscribing, where it posts code 0, which shows the error toast.
     */
    public final void loadAudios() {
        try {
            AudioGalleryCallbacks callbacks = new AudioGalleryCallbacks(this);
            Completable myTask = Completable.fromAction(callbacks)
                    .subscribeOn(WorkerThreads.scheduler);
            Scheduler mainThreadScheduler = UiThread.scheduler();
            Completable mainTask = myTask.observeOn(mainThreadScheduler);
            mainTask.subscribe(new FragmentCompleteHandler(this, 1));
        } catch (Exception gg) {
            requireActivity().runOnUiThread(new AudioViewUpdater(this, 0));
            gg.printStackTrace();
        }
    }
}
