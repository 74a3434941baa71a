package com.fendeno.sealdownloader.gallery.models

/** One saved audio file of the audio gallery: its title, file name and path. */
class SongInfo(val songTitle: String, val songName: String, val songUrl: String)
