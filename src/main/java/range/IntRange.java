/*
 * Int range built on AdConfig2 whose equality and hash look only at first and last, treating every
 * empty range alike.
 */
package range;

public final class IntRange extends AdConfig2 {
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public IntRange(int first, int last, int step) {
        super(first, last, step);
    }

    public final boolean equals(Object other) {
        if (other instanceof IntRange) {
            // All empty ranges are equal, e.g. 5..2 equals EMPTY (1..0).
            return isEmpty() && ((IntRange) other).isEmpty() || (this.first == ((IntRange) other).first && this.last == ((IntRange) other).last);
        }
        return false;
    }

    public final int hashCode() {
        // Returning -1 for every empty range keeps hashCode consistent with equals.
        return isEmpty() ? -1 : (this.first * 31) + this.last;
    }

    public final boolean isEmpty() {
        return this.first > this.last;
    }

    public final String toString() {
        return this.first + ".." + this.last;
    }
}
