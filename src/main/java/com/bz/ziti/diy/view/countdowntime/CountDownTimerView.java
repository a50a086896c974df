/*
 * Reads its appearance from the DownTimerView styleable attributes and returns those values
 * through the base class getters. Every constructor chains into the three-argument one, which
 * stores each attribute and only then calls init(), so the labels are built from the parsed
 * values. dp2px and sp2px convert density-independent units to pixels, with rounding.
 */
package com.bz.ziti.diy.view.countdowntime;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.bz.ziti.diy.R;

public class CountDownTimerView extends BaseCountDownTimerView {
    private int timeBackgroundColor;
    private int timeStrokeColor;
    private int timeTextColor;
    private int timeSeparatorColor;
    private int timeSeparatorPaddingHor;
    private int timeBackgroundRadius;
    private int timeSeparatorType;
    private float timeTextSize;
    private boolean timetextisbold = false;
    private float timeSeparatorTextSize;

    public CountDownTimerView(Context context) {
        this(context, null);
    }

    private int timeStrokePadingV;

    private int timeStrokePadingH;

    public CountDownTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attrs may be null when the view is created from code, and in that case every lookup
        // returns its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DownTimerView);
        // #00ffffff has zero alpha, so the label background and the separator text are invisible
        // unless they are set.
        timeBackgroundColor = typedArray.getColor(R.styleable.DownTimerView_timeBackgroundColor, Color.parseColor("#00ffffff"));
        timeStrokeColor = typedArray.getColor(R.styleable.DownTimerView_timeStrokeColor, Color.parseColor("#ffffff"));
        timeTextColor = typedArray.getColor(R.styleable.DownTimerView_timeTextColor, Color.parseColor("#ffffff"));
        timeSeparatorColor = typedArray.getColor(R.styleable.DownTimerView_timeSeparatorColor, Color.parseColor("#00ffffff"));
        // Defaults to the colon layout; only TYPE_LABEL_TEXT switches to unit characters.
        timeSeparatorType = typedArray.getInt(R.styleable.DownTimerView_timeSeparatorType, BaseCountDownTimerView.TYPE_LABEL_COLON);
        timeBackgroundRadius = typedArray.getInt(R.styleable.DownTimerView_timeBackgroundRadius, 0);
        // getDimension already returns pixels, so the fallback of 12 is taken as 12 px and is not
        // scaled by density.
        timeTextSize = typedArray.getDimension(R.styleable.DownTimerView_timeTextSize, 12);
        timeSeparatorTextSize = typedArray.getDimension(R.styleable.DownTimerView_timeSeparatorTextSize, 12);
        // Read as a plain integer and treated as dp later in getSeparatorPaddingHor(); the default
        // dp2px(0) is simply 0.
        timeSeparatorPaddingHor = typedArray.getInt(R.styleable.DownTimerView_timeSeparatorPaddingHor, dp2px(0));
        // Unlike the separator padding, the stroke paddings are passed on without conversion.
        timeStrokePadingV = typedArray.getInt(R.styleable.DownTimerView_timeStrokePadingV, dp2px(0));
        timeStrokePadingH = typedArray.getInt(R.styleable.DownTimerView_timeStrokePadingH, dp2px(0));
        timetextisbold = typedArray.getBoolean(R.styleable.DownTimerView_timetextisbold, false);
        typedArray.recycle();
        // Must stay last, because init() calls the getters below, which return these fields.
        init();
    }

    @Override
    protected int getStrokeColor() {
        return timeStrokeColor;
    }

    @Override
    protected int getStrokepadingV() {
        return timeStrokePadingV;
    }

    @Override
    protected int getStrokepadingH() {
        return timeStrokePadingH;
    }

    @Override
    protected int getLabelTextColor() {
        return timeTextColor;
    }

    @Override
    protected int getSeparatorTextColor() {
        return timeSeparatorColor;
    }

    @Override
    protected int getSeparatorPaddingHor() {
        // Converted on every call; for example, a value of 4 at density 2.0 gives 8 px.
        return dp2px(timeSeparatorPaddingHor);
    }

    @Override
    protected int getCornerRadius() {
        return timeBackgroundRadius;
    }

    @Override
    protected boolean getTimetextisbold() {
        return timetextisbold;
    }

    @Override
    protected int getLabelType() {
        return timeSeparatorType;
    }

    @Override
    protected float getTextSize() {
        return timeTextSize;
    }

    @Override
    protected float getSeparatorTextSize() {
        return timeSeparatorTextSize;
    }

    @Override
    protected int getBackgroundColor() {
        return timeBackgroundColor;
    }


    protected int dp2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest integer for non-negative values. For
        // example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    protected int sp2px(float spValue) {
        // scaledDensity includes the user's font scale, unlike density.
        final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
