/*
 * Wraps a child drawable and draws it scaled by one factor on both axes. Alpha, color filter,
 * opacity and Animatable start and stop pass straight to the child. Intrinsic sizes are scaled and
 * rounded.
 */
package app.drawable.scale

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import app.shim.DimensionUtils

class ScaledDrawable(val child: Drawable, val scaleX: Float) : Drawable(), Animatable {
    /**
     * Because scaleY equals scaleX, the scaling is always uniform.
     */
    val scaleY = scaleX

    override fun getOpacity() = child.opacity

    override fun isRunning() = child is Animatable && (child as Animatable).isRunning()

    override fun start() {
        if (child is Animatable)
            (child as Animatable).start()
    }

    override fun stop() {
        if (child is Animatable)
            (child as Animatable).stop()
    }

    override fun draw(canvas: Canvas) {
        val save = canvas.save()
        try {
            canvas.scale(scaleX, scaleY)
            child.draw(canvas)
        } finally {
            // Restoring in finally undoes the scale even if the child's draw throws.
            canvas.restoreToCount(save)
        }
    }

    override fun getIntrinsicHeight(): Int {
        // -1 means the child has no intrinsic size, so it is returned unscaled. A height of 40 at
        // scale 1.5 gives 60.
        if (child.intrinsicHeight == -1) {
            return -1
        }
        return DimensionUtils.roundToInt(child.intrinsicHeight * scaleY)
    }

    override fun getIntrinsicWidth(): Int {
        if (child.intrinsicWidth == -1) {
            return -1
        }
        return DimensionUtils.roundToInt(child.intrinsicWidth * scaleX)
    }

    override fun setAlpha(alpha: Int) {
        child.setAlpha(alpha)
    }

    override fun setColorFilter(cf: ColorFilter?) {
        child.setColorFilter(cf)
    }
}
