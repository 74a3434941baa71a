/*
 * Abstract iterable char progression whose step is fixed at 1; each iterator() call returns a new,
 * independent CharProgressionIterator over first..last.
 */
package range;

import java.util.Iterator;

import app.media.ToastUtil;
import id.Cursor2;

public abstract class CharRange implements Iterable, Cursor2 {
    public final char first;
    public final char last;
    public final int step;

    public CharRange(char first, char last) {
        this.first = first;
        // last is taken from ToastUtil.progressionLastElement rather than from the raw argument.
        this.last = (char) ToastUtil.progressionLastElement(first, last, 1);
        this.step = 1;
    }

    @Override
    public final Iterator iterator() {
        return new CharProgressionIterator(this.first, this.last, this.step);
    }
}
