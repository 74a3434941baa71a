package range;

import java.util.Iterator;

import app.media.ToastUtil;
import id.Cursor2;

/**
 * An int progression from first towards last in steps of step. last is moved onto the last value
 * actually reached, so iteration ends on it exactly: (1, 8, 3) gives 1, 4, 7 with last 7.
 */
public class AdConfig2 implements Iterable, Cursor2 {
    public final int first;
    public final int last;
    public final int step;

    public AdConfig2(int first, int last, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        this.first = first;
        this.last = ToastUtil.progressionLastElement(first, last, step);
        this.step = step;
    }

    @Override
    public Iterator iterator() {
        return new IntRangeIterator(this.first, this.last, this.step);
    }
}
