/*
 * Filter runs performFiltering on a worker thread and publishResults on the UI thread. The first
 * reads the adapter's allItems and builds a new list of matches. The second stores that list as
 * the adapter's items and refreshes it. kind chooses both the adapter class to cast to and how an
 * item's name is read, so the adapter must be the class that kind expects, or the casts throw
 * ClassCastException.
 */
package filter;

import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import adapters.FbUserListAdapter;

import app.adapter.HighlightsAdapter;
import app.adapter.UserTrayAdapter;

import com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels.ModelHighlightsUsrTray;
import com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels.ModelUsrTray;

import java.util.ArrayList;
import java.util.Locale;

import models.FbStoriesBucket;

/**
 * Narrows a story list to the entries whose name holds the typed text (any case); empty text
 * brings the whole list back. kind 0 filters the Facebook story owners, 1 the highlights (title),
 * 2 the Instagram story tray (username or full name).
 */
public final class UserFilter extends Filter {
    public final RecyclerView.Adapter adapter;
    public final int kind;

    public UserFilter(RecyclerView.Adapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    /**
     * Only 0 and 1 have their own cases, so any other kind value, not just 2, is treated as a
     * UserTrayAdapter.
     */
    private ArrayList allItems() {
        switch (kind) {
            case 0: return ((FbUserListAdapter) adapter).allItems;
            case 1: return ((HighlightsAdapter) adapter).allItems;
            default: return ((UserTrayAdapter) adapter).allItems;
        }
    }

    private String nameOf(Object item) {
        switch (kind) {
            case 0: return ((FbStoriesBucket) item).getOwnerName();
            case 1: return ((ModelHighlightsUsrTray) item).getTitle();
            default:
                ModelUsrTray tray = (ModelUsrTray) item;
                // The tray's user is preferred and its owner is the fallback. Joining the username
                // and full name with a space lets a query such as "ann smith" match username "ann"
                // with full name "Smith".
                ModelUsrTray.ModelUser user = tray.getUser() != null ? tray.getUser() : tray.getOwner();
                return user == null ? "" : user.getUsername() + " " + user.getFull_name();
        }
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        ArrayList all = allItems();
        ArrayList matches = new ArrayList();
        // A null constraint counts as empty. Trimming and lowercasing with Locale.ROOT turn "  Ann
        // " into "ann" on any device locale.
        String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
        // A null allItems list yields zero results rather than throwing.
        if (all != null) {
            for (Object item : all) {
                String name = nameOf(item);
                // An empty query keeps every item. Otherwise an item whose name is null never
                // matches.
                if (query.isEmpty() || (name != null && name.toLowerCase(Locale.ROOT).contains(query))) {
                    matches.add(item);
                }
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // values is always the ArrayList built in performFiltering.
        ArrayList items = (ArrayList) results.values;
        switch (kind) {
            case 0: ((FbUserListAdapter) adapter).items = items; break;
            case 1: ((HighlightsAdapter) adapter).items = items; break;
            default: ((UserTrayAdapter) adapter).items = items;
        }
        // The whole list is refreshed because the set of matches can change at any position.
        adapter.notifyDataSetChanged();
    }
}
