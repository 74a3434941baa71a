/*
 * Supplies view outlines for two kinds of host views, chosen by `type`. Type 0 takes a Chip's
 * outline from its ChipStyle. Any other type gives a CircleImageView either the background outline
 * or a circle fitted to its drawable bounds.
 */
package app.chip;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ShapeOutlineProvider extends ViewOutlineProvider {
    public int type;
    public final View view;

    public ShapeOutlineProvider(View view, int type) {
        super();
        this.type = type;
        this.view = view;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        int type = this.type;
        // The cast uses the stored host view, while BACKGROUND below reads the `view` argument
        // passed in by the framework.
        View hostView = this.view;
        switch (type) {
            case 0:
                ChipStyle chipStyle = ((Chip) hostView).CoMR;
                if (chipStyle != null) {
                    chipStyle.getOutline(outline);
                } else {
                    // With no ChipStyle yet, the outline becomes fully transparent rather than
                    // being left unset.
                    outline.setAlpha(0.0F);
                }
                return;
            default:
                CircleImageView circleView = (CircleImageView) hostView;
                if (circleView.cOmF) {
                    ViewOutlineProvider.BACKGROUND.getOutline(view, outline);
                } else {
                    Rect rect = new Rect();
                    // Rounds the float bounds outward to whole pixels. The radius is half the
                    // width, so bounds of 0,0,100,100 give radius 50, which is a full circle when
                    // the bounds are square.
                    circleView.cOm2gt5.roundOut(rect);
                    outline.setRoundRect(rect, rect.width() / 2.0F);
                }
                return;
        }
    }

    /**
     * Convenience constructor that fixes type 1, the circle-image branch.
     */
    public ShapeOutlineProvider(CircleImageView view) {
        this(view, 1);
    }
}
