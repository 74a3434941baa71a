/*
 * Holds direct references to the views of one detail-style screen rooted in a RelativeLayout: a
 * toolbar, a floating action button, several text views, icon and thumbnail images, a round
 * avatar, a progress bar and a list. There is only a constructor, so the caller must find each
 * view first and pass it in, because the class does no lookup or inflation of its own.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Every field is public and final, so callers read views straight off the object, and a binding
 * stays tied to the same view instances for its whole life.
 */
public final class DetailBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final MaterialTextView title;

    @NonNull
    public final MaterialTextView subtitle;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final CircleImageView avatar;

    @NonNull
    public final MaterialTextView caption;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final MaterialTextView footer;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final ImageView thumbnail;

    public DetailBinding(
            @NonNull RelativeLayout rootView,
            @NonNull MaterialToolbar toolbar,
            @NonNull FloatingActionButton fab,
            @NonNull MaterialTextView title,
            @NonNull MaterialTextView subtitle,
            @NonNull ImageView icon,
            @NonNull CircleImageView avatar,
            @NonNull MaterialTextView caption,
            @NonNull ProgressBar progress,
            @NonNull MaterialTextView footer,
            @NonNull RecyclerView list,
            @NonNull ImageView thumbnail) {
        // Each argument is stored as given, with no null check, so the @NonNull annotations hold
        // only if callers respect them.
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.fab = fab;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.avatar = avatar;
        this.caption = caption;
        this.progress = progress;
        this.footer = footer;
        this.list = list;
        this.thumbnail = thumbnail;
    }
}
