// Stands in for com.zero.magicshow.stickers.StickerView: a layout view that holds stickers, draws them, lets a finger
// pick one and drag it (unless locked), and renders them alone into a bitmap.
package com.zero.magicshow.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class StickerView extends FrameLayout {
    public interface MyOnTouchListener {
        void onTouch(MotionEvent event);
    }

    /** Told of every touch (Kotlin callers assign a lambda here; Java/Kotlin objects go through setMyOnTouchListener). */
    public Function1<MotionEvent, Unit> myOnTouchListener;

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Sticker currentSticker;
    private boolean locked;
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setMyOnTouchListener(MyOnTouchListener listener) {
        myOnTouchListener = listener == null ? null : e -> {
            listener.onTouch(e);
            return Unit.INSTANCE;
        };
    }

    /** Adds a sticker in the middle of the view, scaled down to fit, and selects it. */
    public void addSticker(Sticker sticker) {
        float w = getWidth() > 0 ? getWidth() : sticker.getWidth();
        float h = getHeight() > 0 ? getHeight() : sticker.getHeight();
        float scale = Math.min(1f, Math.min(w / sticker.getWidth(), h / sticker.getHeight()));
        sticker.getMatrix().setScale(scale, scale);
        sticker.getMatrix().postTranslate((w - sticker.getWidth() * scale) / 2, (h - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        currentSticker = null;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** The stickers alone, at the view's size. */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Sticker s : stickers) s.draw(canvas);
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            currentSticker = null;
            if (!locked) {
                for (int i = stickers.size() - 1; i >= 0 && currentSticker == null; i--) {
                    if (stickers.get(i).contains(x, y)) currentSticker = stickers.get(i);
                }
            }
            invalidate();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && currentSticker != null && !locked) {
            currentSticker.getMatrix().postTranslate(x - lastX, y - lastY);
            invalidate();
        }
        lastX = x;
        lastY = y;
        if (myOnTouchListener != null) myOnTouchListener.invoke(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker s : stickers) s.draw(canvas);
        if (currentSticker != null && !locked) {
            RectF r = new RectF(0, 0, currentSticker.getWidth(), currentSticker.getHeight());
            currentSticker.getMatrix().mapRect(r);
            canvas.drawRect(r, borderPaint);
        }
    }
}
