/*
 * Contract for Canvas drawing: one method fills a background inside a RectF, the other draws one
 * Segment around a center point with an alpha.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.RectF;

import shapes.Segment;

public interface CanvasRenderer {
  void drawBackground(Canvas canvas, RectF bounds);
  void drawSegment(Canvas canvas,
                   float centerX,
                   float centerY,
                   Segment segment,
                   int index,
                   float alpha,
                   int currentIntIdx);
}
