/*
 * Stand-in for QMUI arch's SwipeBackLayout (not served): dragging the content from the left edge past a
 * third of the width finishes the activity; setEnableSwipeBack(false) turns this off.
 */
package com.qmuiteam.qmui.arch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private boolean enableSwipeBack = true;
    private final int touchSlop;
    private final float edge;
    private float downX = -1;

    public SwipeBackLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edge = 24 * context.getResources().getDisplayMetrics().density;
    }

    public void setEnableSwipeBack(boolean enable) {
        enableSwipeBack = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableSwipeBack) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downX = ev.getX() <= edge ? ev.getX() : -1;
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && downX >= 0 && ev.getX() - downX > touchSlop;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableSwipeBack || downX < 0 || getChildCount() == 0) return super.onTouchEvent(ev);
        View content = getChildAt(0);
        float dx = Math.max(0, ev.getX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
                // Finishes at once, leaving the content where it is; QMUI first slides it off the
                // screen.
                if (dx > getWidth() / 3f && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                    return true;
                }
                // fall through: not far enough, spring back
            case MotionEvent.ACTION_CANCEL:
                content.animate().translationX(0).start();
                downX = -1;
                return true;
            default:
                return true;
        }
    }
}
