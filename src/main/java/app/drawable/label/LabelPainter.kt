package app.drawable.label

import android.graphics.Paint
import ac.LabelMetrics

/** The paint and the measured text of a TextBadgeDrawable. */
class LabelPainter(val metrics: LabelMetrics) {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var textHalfWidth = 0f
        private set

    // Setting the text measures it once, so drawing does not.
    var text: String? = null
        set(value) {
            field = value
            textHalfWidth = if (value == null) 0f else paint.measureText(value) / 2f
        }

    /** Moves the baseline from the centre so the glyphs sit centred on it. */
    val textBaselineOffset: Float
        get() = -(paint.ascent() + paint.descent()) / 2f
}
