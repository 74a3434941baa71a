package com.velvovik.internal.services

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads the images of native ads (icons) into their views.
 */
class ImageLoader {
    fun load(uri: Uri, view: ImageView) {
        Glide.with(view).load(uri).into(view)
    }

    fun cancelRequest(view: ImageView) {
        Glide.with(view).clear(view)
    }
}
