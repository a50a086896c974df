/*
 * Caps a RecyclerView in height and width. The constructor reads the two limits from XML
 * attributes. onMeasure lets the normal measurement run and then shrinks whichever measured side
 * exceeds its limit. A limit of zero or less, which is what a missing attribute leaves, means that
 * side is not capped.
 */
package com.bz.ziti.diy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bz.ziti.diy.R;

public class MaxLimitRecyclerView extends RecyclerView {

    //最大高度，最大宽度
    private int mMaxHeight;
    private int mMaxWidth;


    public MaxLimitRecyclerView(Context context) {
        this(context, null);
    }

    public MaxLimitRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxLimitRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inti(attrs);
    }
    /**
     * Returns early when there are no attributes, as with the one-argument constructor, leaving
     * both limits at 0. Any exception while reading is printed and ignored, and the TypedArray is
     * recycled in every case.
     */
    private void inti(@Nullable AttributeSet attrs) {
        if(getContext() ==null || attrs ==null ){
            return;
        }
        TypedArray a = null;
        try {
            a = getContext().obtainStyledAttributes(attrs, R.styleable.MaxLimitRecyclerView);
            // 0: 最大高度, 1: 最大宽度
            if (a.hasValue(0)) {
                mMaxHeight = a.getDimensionPixelOffset(0, -1);
            }
            if (a.hasValue(1)) {
                mMaxWidth = a.getDimensionPixelOffset(1, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (a != null) {
                a.recycle();
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measures first, so the limits only shrink its result and never enlarge it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //这里比较好理解，通过重写onMeasure，如果代测量的高度或者宽度超过设定的最大高度和宽度
        //则将测量的高度设为设置的最大高度，宽度的同理
        boolean needSetDimension = mMaxHeight > 0 || mMaxWidth > 0;
        if (needSetDimension) {
            int heightSize = getMeasuredHeight();
            int widthSize = getMeasuredWidth();
            // Example: with mMaxHeight 600, a list measured at 900 px is reported as 600, while
            // one measured at 400 keeps 400.
            if (mMaxHeight > 0 && getMeasuredHeight() > mMaxHeight) {
                heightSize = mMaxHeight;
            }
            if (mMaxWidth > 0 && getMeasuredWidth() > mMaxWidth) {
                widthSize = mMaxWidth;
            }
            setMeasuredDimension(widthSize, heightSize);
        }

    }
}
