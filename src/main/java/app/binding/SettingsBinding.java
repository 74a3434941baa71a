/*
 * Holds references to a settings-style screen rooted in a RelativeLayout: three linear containers,
 * two switches, a save button, a panel, two linear progress indicators, a toolbar, six
 * RecyclerViews, two SearchViews and two labels. The constructor takes all twenty-one views and
 * stores each one in a public final field. It neither inflates nor checks them, so callers must
 * find and pass every view.
 */
package app.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class SettingsBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final LinearLayout container1;

    @NonNull
    public final MaterialSwitch switch1;

    @NonNull
    public final MaterialSwitch switch2;

    @NonNull
    public final LinearLayout container2;

    @NonNull
    public final LinearLayout container3;

    @NonNull
    public final Button saveButton;

    @NonNull
    public final RelativeLayout panel;

    @NonNull
    public final LinearProgressIndicator progress1;

    @NonNull
    public final LinearProgressIndicator progress2;

    @NonNull
    public final MaterialToolbar toolbar1;

    @NonNull
    public final RecyclerView list1;

    @NonNull
    public final RecyclerView list2;

    @NonNull
    public final RecyclerView list3;

    @NonNull
    public final RecyclerView list4;

    @NonNull
    public final RecyclerView list5;

    @NonNull
    public final RecyclerView list6;

    /**
     * Both search fields use the platform android.widget.SearchView, not the AndroidX one.
     */
    @NonNull
    public final SearchView search;

    @NonNull
    public final SearchView search1;

    @NonNull
    public final TextView label1;

    @NonNull
    public final TextView label2;

    /**
     * Runs of same-typed parameters, such as the six RecyclerView arguments, are assigned purely
     * by position, so the call site must keep the order, and the compiler cannot catch a swap.
     */
    public SettingsBinding(
            @NonNull RelativeLayout rootView, 
            @NonNull LinearLayout container1,
            @NonNull MaterialSwitch switch1, 
            @NonNull MaterialSwitch switch2, 
            @NonNull LinearLayout container2,
            @NonNull LinearLayout container3,
            @NonNull Button saveButton, 
            @NonNull RelativeLayout panel, 
            @NonNull LinearProgressIndicator progressIndicator1, 
            @NonNull LinearProgressIndicator progressIndicator2, 
            @NonNull MaterialToolbar toolbar1, 
            @NonNull RecyclerView recyclerView1, 
            @NonNull RecyclerView recyclerView2, 
            @NonNull RecyclerView recyclerView3, 
            @NonNull RecyclerView recyclerView4, 
            @NonNull RecyclerView recyclerView5, 
            @NonNull RecyclerView recyclerView6, 
            @NonNull SearchView search, 
            @NonNull SearchView search1, 
            @NonNull TextView label1, 
            @NonNull TextView label2) {
        this.rootView = rootView;
        this.container1 = container1;
        this.switch1 = switch1;
        this.switch2 = switch2;
        this.container2 = container2;
        this.container3 = container3;
        this.saveButton = saveButton;
        this.panel = panel;
        // The parameter names differ from the field names here: progressIndicator1 and
        // progressIndicator2 become progress1 and progress2.
        this.progress1 = progressIndicator1;
        this.progress2 = progressIndicator2;
        this.toolbar1 = toolbar1;
        // In the same way, recyclerView1 through recyclerView6 map in order to list1 through
        // list6, so the twelfth constructor argument ends up in list1.
        this.list1 = recyclerView1;
        this.list2 = recyclerView2;
        this.list3 = recyclerView3;
        this.list4 = recyclerView4;
        this.list5 = recyclerView5;
        this.list6 = recyclerView6;
        this.search = search;
        this.search1 = search1;
        this.label1 = label1;
        this.label2 = label2;
    }

}
