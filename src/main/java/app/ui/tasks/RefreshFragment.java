/*
 * Shows the fragment_downloads layout and makes its pull-to-refresh gesture post a refresh step to
 * the UI thread. onViewCreated looks up the swipe layout and progress bar, which stay null until
 * the view exists, and connects the gesture to onRefresh. The storage check returns true only
 * below Android 10 (Q) while WRITE_EXTERNAL_STORAGE is not granted, and the dialog runs the
 * caller's listener only on "allow".
 */
package app.ui.tasks;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fendeno.sealdownloader.R;

/**
 * A page with pull to refresh and a progress bar; it asks for the storage permission that Android
 * before 10 needs to save into Downloads.
 */
public class RefreshFragment extends Fragment {
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;

    public RefreshFragment() {
        // The layout must contain downloads_refresh and downloads_progress, or onViewCreated fails
        // when it sets the listener.
        super(R.layout.fragment_downloads);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh = view.findViewById(R.id.downloads_refresh);
        progressBar = view.findViewById(R.id.downloads_progress);
        swipeRefresh.setOnRefreshListener(this::onRefresh);
    }

    public void onRefresh() {
        // requireActivity throws if the fragment is no longer attached when the gesture arrives.
        requireActivity().runOnUiThread(new RefreshRunnable(this, 0));
    }

    public static boolean needsStoragePermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    public void askStoragePermission(android.content.DialogInterface.OnClickListener allow) {
        new AlertDialog.Builder(requireActivity()).setTitle(R.string.permission_title)
                .setMessage(R.string.storage_permission_message)
                .setPositiveButton(R.string.allow, allow)
                .setNegativeButton(R.string.not_now, null)
                .show();
    }
}
