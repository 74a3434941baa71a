/*
 * Holds one video source: its uri, mime type, optional resolution and bitrate.
 */
package div.video

import android.net.Uri

data class DivVideoSource(val url: Uri, val mimeType: String, val resolution: ProxyTarget?, val bitrate: Long?) {

}
