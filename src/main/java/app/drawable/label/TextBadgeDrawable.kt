package app.drawable.label

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import ac.LabelMetrics

/**
Paints a text label centered in its bounds and shifted by the metrics' offsets.
*/
class TextBadgeDrawable(val metrics: LabelMetrics) : Drawable() {
    val labelPainter = LabelPainter(metrics)
    @JvmField
    val bounds = RectF()

    override fun draw(canvas: Canvas) {
        // Reuses the bounds field, so no RectF is allocated per draw.
        val bounds = bounds.apply { set(getBounds()) }
        val cX = bounds.centerX()
        val cY = bounds.centerY()
        val painter = labelPainter
        val text = painter.text
        if (text != null) {
            // Subtracting half the text width from the center centers the text horizontally.
            val x = cX - painter.textHalfWidth
            val painterMetrics = painter.metrics
            canvas.drawText(
                text,
                x + painterMetrics.offsetX,
                cY + painter.textBaselineOffset + painterMetrics.descent,
                painter.paint
            )
        }
    }

    /**
     * Only the text is painted, so the rest shows through; alpha and color filter are ignored.
     */
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun setAlpha(alpha: Int) {
        // NOOP
    }

    override fun setColorFilter(color: ColorFilter?) {
        // NOOP
    }

    /**
     * The text's width plus the absolute value of offsetX.
     */
    override fun getIntrinsicWidth() = (labelPainter.textHalfWidth * 2 + Math.abs(metrics.offsetX)).toInt()

    /**
     * Taking the absolute value of descent means a negative descent still adds height.
     */
    override fun getIntrinsicHeight() = (metrics.ascent + Math.abs(metrics.descent)).toInt()
}
