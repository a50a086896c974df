/*
 * Base matting tool whose hooks for drawing, touch, scroll, scale, undo/redo and release all do
 * nothing by default, so a subclass overrides only what it handles. It holds the context and the
 * width and height given at construction. By default nothing can be undone or redone, no operation
 * or move is reported, and both back and matting are allowed.
 */
package com.zero.magicshow.matting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

public class MattingTool {
    protected Context context;
    protected int width, height;

    /**
     * Package-private, so only code in this package can construct a tool.
     */
    MattingTool(Context context, int w, int h) {
        this.context = context;
        this.width = w;
        this.height = h;
    }

    public void onDraw(Canvas canvas) {
    }

    public void onTouchDown(MotionEvent event) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onTouchUp(MotionEvent event) {
    }

    public void undo() {
    }

    public void redo() {
    }

    public boolean canUndo() {
        return false;
    }

    public boolean canRedo() {
        return false;
    }

    public void release() {
    }

    public boolean isOperation() {
        return false;
    }

    public boolean isMove() {
        return false;
    }

    public void onPathAdd(MotionEvent event) {

    }

    public boolean onScale(ScaleDetector detector) {
        return false;
    }

    /**
     * By default the source bitmap comes back as is and the matrix is ignored.
     */
    public Bitmap getMattingBitmap(Bitmap originalBitmap, Matrix mat) {
        return originalBitmap;
    }

    public boolean canBack() {
        return true;
    }

    public boolean canMattingBitmap() {
        return true;
    }
}
