/*
 * Holds the audio gallery screen's views as final fields set once in the constructor, so callers
 * reach the root layout, the empty-result text, the list and the seek bar without looking them up
 * again.
 */
package app.layout;

import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;

/** Views of the audio gallery screen (fragment_audiogallery). */
public final class ResultListener {
    public final LinearLayout root;
    public final MaterialTextView noResultText;
    public final RecyclerView recyclerView;
    public final SeekBar seekBar;
    public final int variant;

    public ResultListener(LinearLayout root, MaterialTextView noResultText, RecyclerView recyclerView, SeekBar seekBar,
            int variant) {
        this.root = root;
        this.noResultText = noResultText;
        this.recyclerView = recyclerView;
        this.seekBar = seekBar;
        this.variant = variant;
    }
}
