/*
 * Holds the image view of one supported-app row, found once when the holder is built.
 */
package app.listeners

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.fendeno.sealdownloader.R

class SupportedAppViewHolder(view:View):RecyclerView.ViewHolder(view){
    val image: ImageView = view.findViewById(R.id.supported_app_img)!!
}
