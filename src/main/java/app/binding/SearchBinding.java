/*
 * Holds references to the views of a search screen rooted in a ScrollView: a text input, two
 * buttons, four cards, a label and a RecyclerView. The constructor stores each argument in its
 * matching public final field and does no lookup of its own.
 */
package app.binding;

import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

public final class SearchBinding {
    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Button button1;

    @NonNull
    public final TextInputEditText searchInput;

    @NonNull
    public final MaterialCardView card1;

    @NonNull
    public final MaterialCardView card2;

    @NonNull
    public final Button button2;

    @NonNull
    public final MaterialCardView card3;

    @NonNull
    public final TextView label;

    @NonNull
    public final MaterialCardView card4;

    /**
     * Several parameters share a type, such as the four MaterialCardView and the two Button
     * arguments, so swapping them in a call still compiles but binds the wrong views, and the
     * argument order must match the intended views.
     */
    public SearchBinding(
            @NonNull ScrollView rootView,
            @NonNull RecyclerView recyclerView,
            @NonNull Button button1,
            @NonNull TextInputEditText searchInput,
            @NonNull MaterialCardView card1,
            @NonNull MaterialCardView card2,
            @NonNull Button button2,
            @NonNull MaterialCardView card3,
            @NonNull TextView label,
            @NonNull MaterialCardView card4) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.button1 = button1;
        this.searchInput = searchInput;
        this.card1 = card1;
        this.card2 = card2;
        this.button2 = button2;
        this.card3 = card3;
        this.label = label;
        this.card4 = card4;
    }
}
