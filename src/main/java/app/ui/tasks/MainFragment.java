package app.ui.tasks;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fendeno.sealdownloader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The downloads page: the names of the files the app saved, newest first, listed by DownloadTask
 * each time the page shows and on pull to refresh.
 */
public class MainFragment extends RefreshFragment {
    public FragmentActivity activity;
    public final ArrayList<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyText;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = requireActivity();
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names);
        ((ListView) view.findViewById(R.id.downloads_list)).setAdapter(adapter);
        emptyText = view.findViewById(R.id.downloads_empty);
        if (needsStoragePermission(activity)) {
            askStoragePermission(new StoragePermissionListener(this, 0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        new FragmentTaskRunnable(this, 0).run();
    }

    @Override
    public void onRefresh() {
        if (needsStoragePermission(activity)) {
            swipeRefresh.setRefreshing(false);
            askStoragePermission(new ExternalStorageDialogListener(this, 0));
            return;
        }
        new FragmentTaskRunnable(this, 1).run();
    }

    /** DownloadTask's result: the list is shown, the progress bar hidden, a refresh ends with its toast. */
    public void showFiles(List<File> files) {
        names.clear();
        for (File file : files) {
            names.add(file.getName());
        }
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
        new FragmentTaskRunnable(this, 3).run();
        if (swipeRefresh.isRefreshing()) {
            new FragmentTaskRunnable(this, 2).run();
        }
    }
}
