/*
 * Closed float range from 0 to a given end, with inclusive membership tests and value equality.
 */
package range;

public final class FloatRange implements Range {
    public final float start;
    public final float endInclusive;

    public FloatRange(float f) {
        this.start = 0.0f;
        this.endInclusive = f;
    }

    public final boolean contains(Float f) {
        float floatValue = f;
        // Both ends are inclusive; a null argument throws NullPointerException on unboxing.
        return floatValue >= this.start && floatValue <= this.endInclusive;
    }

    public final boolean equals(Object other) {
        if (other instanceof FloatRange) {
            // Any range with start > end, or with a NaN bound, counts as empty, and all empty
            // ranges are equal; e.g. FloatRange(-1f) equals FloatRange(-5f).
            return (!(this.start <= this.endInclusive) && !(((FloatRange) other).start <= ((FloatRange) other).endInclusive)) || this.start == ((FloatRange) other).start && this.endInclusive == ((FloatRange) other).endInclusive;
        }
        return false;
    }

    public final int hashCode() {
        // Empty ranges hash to -1, so equal empty ranges share a hash.
        return !(this.start <= this.endInclusive) ? -1 : Float.hashCode(this.start) * 31 + Float.hashCode(this.endInclusive);
    }

    public final String toString() {
        return this.start + ".." + this.endInclusive;
    }
}
