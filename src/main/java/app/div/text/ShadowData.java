/*
 * An immutable value for a text shadow: its offsets, blur radius and color, with value-based
 * equality, hashing and a readable string form.
 */
package app.div.text;

import COMF.CookieHeaderBuilder;

public final class ShadowData {
    public final float offsetX;
    public final float offsetY;
    public final float radius;
    public final int color;

    /**
     * Color comes first among the parameters, unlike the field order, so callers must pass it
     * first.
     */
    public ShadowData(int color, float offsetX, float offsetY, float radius) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.radius = radius;
        this.color = color;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShadowData)) {
            return false;
        }
        ShadowData shadowData = (ShadowData) obj;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which keeps
        // equals consistent with Float.hashCode.
        if (Float.compare(this.offsetX, shadowData.offsetX) != 0 || Float.compare(this.offsetY, shadowData.offsetY) != 0 || Float.compare(this.radius, shadowData.radius) != 0 || this.color != shadowData.color) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier fold in the order offsetX, offsetY, radius, color; field hashes a, b, c,
        // d give ((a*31+b)*31+c)*31+d.
        return Integer.hashCode(this.color) + ((Float.hashCode(this.radius) + ((Float.hashCode(this.offsetY) + (Float.hashCode(this.offsetX) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ShadowData(offsetX=");
        sb.append(this.offsetX);
        sb.append(", offsetY=");
        sb.append(this.offsetY);
        sb.append(", radius=");
        sb.append(this.radius);
        sb.append(", color=");
        return CookieHeaderBuilder.appendClosing(sb, this.color, ')');
    }
}
