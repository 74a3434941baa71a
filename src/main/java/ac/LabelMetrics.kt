package ac

/** Where a label sits: its horizontal offset and the ascent and descent of its line, in pixels. */
class LabelMetrics(
    @JvmField val offsetX: Float,
    @JvmField val ascent: Float,
    @JvmField val descent: Float,
)
