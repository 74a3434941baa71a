/*
 * Holds references to the views of a profile screen: name, bio, follower and post text, a round
 * avatar, a progress bar and a photo list. The constructor copies each one into a public final
 * field. No lookup happens here, so callers must locate the views and pass them in non-null.
 */
package app.binding;

import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ProfileViewBinding {
    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView bioText;

    @NonNull
    public final CircleImageView avatar;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView followersText;

    @NonNull
    public final TextView postsText;

    @NonNull
    public final RecyclerView photoList;

    public ProfileViewBinding(
            @NonNull ScrollView rootView,
            @NonNull TextView nameText,
            @NonNull TextView bioText,
            @NonNull CircleImageView avatar,
            @NonNull ProgressBar progressBar,
            @NonNull TextView followersText,
            @NonNull TextView postsText,
            @NonNull RecyclerView photoList) {
        // The fields are final, so the binding cannot be pointed at new views after it is built.
        this.nameText = nameText;
        this.bioText = bioText;
        this.avatar = avatar;
        this.progressBar = progressBar;
        this.followersText = followersText;
        this.postsText = postsText;
        this.photoList = photoList;
    }
}
