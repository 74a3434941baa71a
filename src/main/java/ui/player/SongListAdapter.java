/*
 * Binds a raw list of SongInfo items to item_song rows. Each row shows the song's title. Its play
 * and stop images pass the song to callbacks.togglePlayback. A long press hands the adapter, song
 * and position to ItemLongClickListener with kind 0. The callbacks used for taps are a separate
 * field from the deleteCallback given to the constructor.
 */
package ui.player;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.sealdownloader.R;
import com.fendeno.sealdownloader.gallery.models.SongInfo;

import java.util.ArrayList;

import app.gallery2.ItemLongClickListener;
import app.gallery3.AudioGalleryCallbacks;

/** Saved audio list: a row per song with play and stop buttons; a long press offers delete. */
public final class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.SongHolder> {
    public final Activity activity;
    public final ArrayList songs;
    public final AudioGalleryCallbacks deleteCallback;
    /**
     * Set after construction. It must be assigned before any play or stop tap, which dereferences
     * it.
     */
    public AudioGalleryCallbacks callbacks;

    public SongListAdapter(Activity activity, ArrayList songs, AudioGalleryCallbacks deleteCallback) {
        this.activity = activity;
        this.songs = songs;
        this.deleteCallback = deleteCallback;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return songs == null ? 0 : songs.size();
    }

    @Override
    public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false));
    }

    @Override
    public void onBindViewHolder(SongHolder holder, int position) {
        // The list is untyped, so each element must be a SongInfo or the cast throws.
        SongInfo song = (SongInfo) songs.get(position);
        holder.title.setText(song.getSongTitle());
        // The two listeners pass the images in swapped order. togglePlayback always gets the
        // tapped image first and the other one second.
        holder.play.setOnClickListener(view -> callbacks.togglePlayback(holder.play, holder.stop, song));
        holder.stop.setOnClickListener(view -> callbacks.togglePlayback(holder.stop, holder.play, song));
        // The position is the one bound here. It stays in the listener until the row is bound
        // again.
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, song, position, 0));
    }

    public static final class SongHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final ImageView play;
        public final ImageView stop;

        /**
         * Looks the three views up once per holder, so binding does no lookups.
         */
        SongHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            play = view.findViewById(R.id.play);
            stop = view.findViewById(R.id.stop);
        }
    }
}
