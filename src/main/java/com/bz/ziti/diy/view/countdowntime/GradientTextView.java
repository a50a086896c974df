/*
 * Builder for a centred countdown label. The setters collect text color, text size, fill color,
 * corner radius and stroke color. build applies a 1 px stroke, sets the drawable as the background
 * and returns the TextView, so it must be called last. The stroke color is read only in build.
 */
package com.bz.ziti.diy.view.countdowntime;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 倒计时数字标签：圆角描边背景的TextView
 */
public class GradientTextView {

    private final TextView mTextView;
    private final GradientDrawable mDrawable = new GradientDrawable();
    private int mStrokeColor;

    /**
     * Padding is in pixels: strokePaddingH on the left and right, strokePaddingV on the top and
     * bottom.
     */
    public GradientTextView(Context context, int labelType, int strokePaddingV, int strokePaddingH) {
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setPadding(strokePaddingH, strokePaddingV, strokePaddingH, strokePaddingV);
    }

    public GradientTextView setTextColor(int color) {
        mTextView.setTextColor(color);
        return this;
    }

    public GradientTextView setStrokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public GradientTextView setBackgroundColor(int color) {
        mDrawable.setColor(color);
        return this;
    }

    public GradientTextView setTextSize(float size) {
        // The size is in raw pixels, not sp.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    public GradientTextView setStrokeRadius(int radius) {
        mDrawable.setCornerRadius(radius);
        return this;
    }

    public TextView build() {
        // The stroke is 1 pixel wide. If setStrokeColor was never called, mStrokeColor is 0, which
        // is fully transparent.
        mDrawable.setStroke(1, mStrokeColor);
        mTextView.setBackground(mDrawable);
        return mTextView;
    }
}
