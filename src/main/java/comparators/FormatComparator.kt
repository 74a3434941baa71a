package comparators

import com.yausername.youtubedl_android.mapper.VideoFormat

/**
 * Orders the quality sheet's video formats from the highest to the lowest height. kind is kept for
 * the callers' form (the sheet passes 22); every kind orders the same way.
 */
class FormatComparator(val kind: Int) : Comparator<VideoFormat> {
    override fun compare(a: VideoFormat, b: VideoFormat): Int = b.height.compareTo(a.height)
}
