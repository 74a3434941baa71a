/*
 * Records one wrapped line of items: first index, main and cross sizes, item counts, weight,
 * gravity and spacing values. Equality and hashing use only firstIndex, mainSize and itemCount.
 */
package ui.wrap;

import hashing.HashUtils;

public final class WrapLine {

    public final int firstIndex;
    public int startIndex;
    public int itemCount;
    public int mainSize;
    public int crossSize;
    public float weight;
    public int gravity;
    public int gap;
    public int spacing;
    public int lineIndex;
    public int lineBreak;

    // When bit 2 of the mask is set, the main size falls back to 0.
    public WrapLine(int size, int spacing) {
        // Example: spacing 3 gives 3 & 2 = 2, so mainSize is 0, while spacing 1 keeps size.
        // firstIndex and itemCount start at 0.
        this(0, (spacing & 2) != 0 ? 0 : size, 0);
    }

    /**
     * startIndex starts at 0, so this equals itemCount until startIndex is set.
     */
    public final int itemSpan() {
        return itemCount - startIndex;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WrapLine)) return false;
        WrapLine that = (WrapLine) other;
        if (this.firstIndex != that.firstIndex) return false;
        if (this.mainSize != that.mainSize) return false;
        return this.itemCount == that.itemCount;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.firstIndex) * 31;
        result = HashUtils.combine(this.mainSize, result, 31);
        return Integer.hashCode(this.itemCount) + result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("WrapLine(firstIndex=");
        sb.append(this.firstIndex);
        sb.append(", mainSize=");
        sb.append(this.mainSize);
        sb.append(", itemCount=");
        return COMF.CookieHeaderBuilder.finish(sb, this.itemCount, ')');
    }

    public WrapLine(int startIndex, int mainSize, int itemCount) {
        firstIndex = startIndex;
        this.mainSize = mainSize;
        this.itemCount = itemCount;
        // gravity defaults to -1; every other field not set here stays 0.
        gravity = -1;
    }
}
