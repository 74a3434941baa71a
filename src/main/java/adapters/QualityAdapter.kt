/*
 * Keeps one selected index over a fixed list of formats. The selected tile is painted amber and
 * the others grey, and callers read the choice through selectedFormat.
 */
package adapters

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fendeno.sealdownloader.R
import com.yausername.youtubedl_android.mapper.VideoFormat

/**
 * The quality sheet's grid: one tile per offered format ("720p", or the audio tile), with its size
 * when known. A tap selects the tile; the first one is selected at the start.
 */
class QualityAdapter(val activity: Activity, val items: List<VideoFormat>) :
    RecyclerView.Adapter<QualityAdapter.Holder>() {

    var selectedPosition = 0

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.quality_label)!!
    }

    /**
     * Null when items is empty or the index falls outside it.
     */
    val selectedFormat: VideoFormat? get() = items.getOrNull(selectedPosition)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(activity).inflate(R.layout.item_quality, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val format = items[position]
        // The exact size is used first and the estimate when it is 0 or less; if both are 0, only
        // the name is shown.
        val size = if (format.fileSize > 0) format.fileSize else format.fileSizeApproximate
        val name = when {
            format.height > 0 -> "${format.height}p"
            // A format with no height and a video codec of none becomes the audio tile. Otherwise
            // its extension is used, or MP4 when that is null.
            format.vcodec == "none" -> activity.getString(R.string.audio)
            else -> (format.ext ?: "mp4").uppercase()
        }
        // 5242880 bytes shows as 5.0 MB under the name, since 5242880 / 1048576 = 5.
        holder.label.text = if (size > 0) "$name\n%.1f MB".format(size / 1048576.0) else name
        holder.label.setBackgroundColor(if (position == selectedPosition) Color.parseColor("#FFC107") else Color.parseColor("#E0E0E0"))
        holder.itemView.setOnClickListener {
            val previous = selectedPosition
            selectedPosition = holder.bindingAdapterPosition
            // Both the old and the new tile are redrawn so the colour moves with the selection.
            notifyItemChanged(previous)
            notifyItemChanged(selectedPosition)
        }
    }

    override fun getItemCount(): Int = items.size

}
