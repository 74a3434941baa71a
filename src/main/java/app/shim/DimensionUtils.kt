package app.shim

object DimensionUtils {
    /** Nearest whole pixel; halves round up. */
    @JvmStatic
    fun roundToInt(value: Float): Int = Math.round(value)
}
