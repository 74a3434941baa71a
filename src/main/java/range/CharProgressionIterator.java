package range;

import java.util.Iterator;
import java.util.NoSuchElementException;

import id.Cursor2;

/**
 * Iterates chars from first to last in steps of step. last must be reachable from first in whole
 * steps (CharRange passes it through progressionLastElement).
 */
public final class CharProgressionIterator implements Iterator, Cursor2 {
    public final int step;
    public final int last;
    public boolean hasNextValue;
    public int nextValue;

    public CharProgressionIterator(char first, char last, int step) {
        this.step = step;
        this.last = last;
        this.hasNextValue = step > 0 ? first <= last : first >= last;
        this.nextValue = this.hasNextValue ? first : last;
    }

    public final char nextChar() {
        int value = this.nextValue;
        if (value == this.last) {
            if (!this.hasNextValue) {
                throw new NoSuchElementException();
            }
            this.hasNextValue = false;
        } else {
            this.nextValue = value + this.step;
        }
        return (char) value;
    }

    @Override
    public final boolean hasNext() {
        return this.hasNextValue;
    }

    @Override
    public final Object next() {
        return nextChar();
    }
}
