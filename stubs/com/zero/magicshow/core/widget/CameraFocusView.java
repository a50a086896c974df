// Stands in for MagicShow's CameraFocusView (com.zero.magicshow): a layout view that shows a focus mark at the touched point.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CameraFocusView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showing;
    private float focusX, focusY;

    public CameraFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setTouchFoucusRect(float x, float y) {
        focusX = x;
        focusY = y;
        showing = true;
        invalidate();
    }

    public void disDrawTouchFocusRect() {
        showing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!showing) return;
        float half = 36 * getResources().getDisplayMetrics().density;
        canvas.drawRect(focusX - half, focusY - half, focusX + half, focusY + half, paint);
    }
}
