package app.refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Reloads a gallery list on pull to refresh. */
public interface LoadTask extends SwipeRefreshLayout.OnRefreshListener {
}
