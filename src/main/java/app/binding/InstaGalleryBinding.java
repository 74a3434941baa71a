/*
 * Inflates the gallery image layout and binds its empty-result text, its RecyclerView and its
 * SwipeRefreshLayout, failing at once if any of them is absent. inflate looks the views up one at
 * a time inside a labeled block. The first miss breaks out of the block, and the id saved at that
 * point is turned into a resource name for the exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textview.MaterialTextView;
import com.fendeno.sealdownloader.R;

public final class InstaGalleryBinding {

    /**
     * inflate always passes 0 here, while the constructor stores whatever value it is given.
     */
    public final int type;

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final MaterialTextView noResultText;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    public InstaGalleryBinding(
            @NonNull RelativeLayout rootView, 
            @NonNull MaterialTextView noResultText, 
            @NonNull RecyclerView recyclerView, 
            @NonNull SwipeRefreshLayout swipeRefresh,
            int type) {
        this.type = type;
        this.rootView = rootView;
        this.noResultText = noResultText;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }

    @NonNull
    public static InstaGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Passing false keeps the new view detached, since the parent only supplies layout
        // parameters, so the caller must add the returned root itself.
        View root = inflater.inflate(R.layout.fragment_instagallery_images, parent, false);
        int id;
        // id is assigned before each lookup, so after a break it still holds the id of the view
        // that was not found.
        missingId: {
            id = R.id.noresultfound;
            MaterialTextView noResultText = (MaterialTextView) root.findViewById(id);
            if (noResultText == null) {
                break missingId;
            }

            id = R.id.recview_insta_image;
            RecyclerView recyclerView = (RecyclerView) root.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.swiperefreshlayout;
            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) root.findViewById(id);
            if (swipeRefresh != null) {
                return new InstaGalleryBinding((RelativeLayout) root, noResultText, recyclerView, swipeRefresh, 0);
            }
        }

        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // names the missing view rather than a bare number.
        String missingId2 = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
