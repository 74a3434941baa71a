package main

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.listeners.MainFragmentClickListener
import app.listeners.SupportedAppViewHolder

import com.fendeno.sealdownloader.DownloadMainFragment
import com.fendeno.sealdownloader.R

/**
 * The row of supported-site tiles on the home screen; any tile opens the list of all supported
 * sites (MainFragmentClickListener kind 6 calls loadAssets).
 */
class AllSuportedYoutube(val fragment: DownloadMainFragment, val images: Array<Int>) :
    RecyclerView.Adapter<SupportedAppViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SupportedAppViewHolder =
        SupportedAppViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_supported_app, parent, false))

    override fun onBindViewHolder(holder: SupportedAppViewHolder, position: Int) {
        holder.image.setImageResource(images[position])
        holder.itemView.setOnClickListener(MainFragmentClickListener(fragment, 6))
    }

    override fun getItemCount(): Int = images.size
}
