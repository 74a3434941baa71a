/*
 * Iterates an arithmetic int progression from first to last by step, ending once the value equal
 * to last has been returned.
 */
package range;

import java.util.Iterator;
import java.util.NoSuchElementException;

import id.Cursor2;

public final class IntRangeIterator implements Iterator, Cursor2 {
    public final int step;
    public final int last;
    public boolean hasNextValue;
    public int nextValue;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean z = true;
        // The progression is empty when step > 0 and first > last, or when step <= 0 and first <
        // last; nextValue is then set to last, so the first nextInt call throws at once.
        if (step <= 0 ? first < last : first > last) {
            z = false;
        }
        this.hasNextValue = z;
        this.nextValue = !z ? last : first;
    }

    public final int nextInt() {
        int value = this.nextValue;
        // Stopping relies on stepping landing exactly on last; e.g. (1, 7, 3) yields 1, 4 and 7,
        // after which hasNext is false.
        if (value == this.last) {
            if (!this.hasNextValue) {
                throw new NoSuchElementException();
            }
            this.hasNextValue = false;
        } else {
            this.nextValue = step + value;
        }
        return value;
    }

    public final void throwReadOnly() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final Object nextBoxed() {
        return nextInt();
    }

    @Override
    public final boolean hasNext() {
        return this.hasNextValue;
    }

    @Override
    public final Object next() {
        return nextBoxed();
    }

    @Override
    public final void remove() {
        // Removal always throws UnsupportedOperationException through throwReadOnly.
        throwReadOnly();
        throw null;
    }
}
