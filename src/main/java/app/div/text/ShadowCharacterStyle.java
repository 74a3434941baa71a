/*
 * A text span that copies a ShadowData's radius, offsets and color into the paint's shadow layer
 * on each draw-state update.
 */
package app.div.text;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

public final class ShadowCharacterStyle extends CharacterStyle {
    public final ShadowData shadow;

    public ShadowCharacterStyle(ShadowData shadow) {
        this.shadow = shadow;
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // A null paint is skipped rather than dereferenced.
        if (textPaint != null) {
            ShadowData shadow = this.shadow;
            textPaint.setShadowLayer(shadow.radius, shadow.offsetX, shadow.offsetY, shadow.color);
        }
    }
}
