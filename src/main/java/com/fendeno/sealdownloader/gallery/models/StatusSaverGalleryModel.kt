package com.fendeno.sealdownloader.gallery.models

import android.net.Uri

/** One status file, saved or still in WhatsApp's folder. */
class StatusSaverGalleryModel(val title: String, val uri: Uri, val path: String, val name: String)
