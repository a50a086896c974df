// Stands in for MagicShow's MagicImageView (com.zero.magicshow), the GL picture view: an ImageView that shows the
// picture; the filter is recorded (commit() fixes it), not rendered.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class MagicImageView extends ImageView {
    private Bitmap bitmap;
    private MagicFilterType filter = MagicFilterType.NONE;

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored in this stub. SurfaceView's setZOrderOnTop puts the surface above the window.
     */
    public void setZOrderOnTop(boolean onTop) {
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setFilter(MagicFilterType type) {
        filter = type == null ? MagicFilterType.NONE : type;
    }

    public MagicFilterType getFilter() {
        return filter;
    }

    /** The picture is kept as set; there is no rendered filter to fix into it. */
    public void commit() {
    }
}
