/*
 * Lays out a horizontal row of three time labels for hours, minutes and seconds, separated either
 * by colons or by unit characters, and drives them with an Android CountDownTimer. Subclasses
 * supply every color, size, padding and label type through the abstract getters, and must call
 * init() once those values are ready, because the base constructors build no views. A caller sets
 * the duration, and optionally a threshold and listeners, then calls startDownTimer(). Each tick
 * reformats the remaining time into the three labels.
 */
package com.bz.ziti.diy.view.countdowntime;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BaseCountDownTimerView extends LinearLayout {

    /**
     * Any label type other than TYPE_LABEL_TEXT, including both colon constants, selects the colon
     * layout in init().
     */
    public static final int TYPE_LABEL_TEXT = 1001;
    public static final int TYPE_LABEL_COLON = 1002;
    public static final int TYPE_LABEL_COLON1 = 1003;

    private TextView mHourTextView;
    private TextView mMinTextView;
    private TextView mSecondTextView;
    private CountDownTimer mCountDownTimer;
    private Context mContext;
    private long mMillis;
    /**
     * Remaining milliseconds from the most recent tick. It stays 0 until the first tick and is not
     * reset by cancelling or restarting.
     */
    private long mCurrentMills;
    /**
     * Threshold compared in whole seconds against each tick. It defaults to 0, which matches only
     * a tick with under one second remaining.
     */
    private long LastMills;
    private OnCountDownTimerListener OnCountDownTimerListener;
    private OnCountDownTimerlastListener OnCountDownTimerlastListener;

    public BaseCountDownTimerView(Context context) {
        this(context, null);
    }

    public BaseCountDownTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCountDownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }


    /**
     * Must run after the subclass has set the fields behind the abstract getters, because the
     * labels and separators read them once here. Calling it again rebuilds the row with new label
     * views.
     */
    protected void init() {
        setOrientation(HORIZONTAL);
        createView();
        if (getLabelType() == TYPE_LABEL_TEXT) {
            addLabelViewForText();
        } else {
            addLabelView();
        }
    }

    private void createView() {
        mHourTextView = createLabel();
        mMinTextView = createLabel();
        mSecondTextView = createLabel();
    }

    private void addLabelView() {
        // Clearing first keeps a repeated init() from appending a second row.
        removeAllViews();
        addView(mHourTextView);
        addView(createColon());
        addView(mMinTextView);
        addView(createColon());
        addView(mSecondTextView);
    }

    private void addLabelViewForText() {
        removeAllViews();
        addView(mHourTextView);
        // Each field is followed by a unit character instead of a colon, so this layout has six
        // children against five for the colon layout.
        addView(createText("时"));
        addView(mMinTextView);
        addView(createText("分"));
        addView(mSecondTextView);
        addView(createText("秒"));
    }

    private TextView createColon() {
        TextView mColonTextView = new TextView(mContext);
        mColonTextView.setTextColor(getSeparatorTextColor());
        mColonTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getSeparatorTextSize());
        mColonTextView.setText(":");
        mColonTextView.setGravity(Gravity.CENTER);
        mColonTextView.setPadding(getSeparatorPaddingHor(), 0, getSeparatorPaddingHor(), 0);
        return mColonTextView;
    }

    private TextView createText(String text) {
        TextView  mTextView = new TextView(mContext);
        mTextView.setTextColor(getSeparatorTextColor());
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getSeparatorTextSize());
        // The bold flag affects only these unit texts here, through a StyleSpan that covers the
        // whole string.
        if (getTimetextisbold()) {
            SpannableString str = new SpannableString(text);
            str.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextView.setText(str);
        } else {
            mTextView.setText(text);
        }
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setPadding(getSeparatorPaddingHor(), 0, getSeparatorPaddingHor(), 0);
        return mTextView;
    }

    private TextView createLabel() {

        // getLabelType() is passed in as well, so each label receives the same type that chose the
        // layout.
        TextView mLabelTextView = new GradientTextView(mContext, getLabelType(), getStrokepadingV(),
                getStrokepadingH())
                .setTextColor(getLabelTextColor())
                .setStrokeColor(getStrokeColor())
                .setBackgroundColor(getBackgroundColor())
                .setTextSize(getTextSize())
                .setStrokeRadius(getCornerRadius())
                .build();

        return mLabelTextView;
    }

    private void createCountDownTimer() {


        // The timer is built fresh on each start so that a duration changed with setDownTime()
        // takes effect. Ticks are requested every 1000 ms.
        mCountDownTimer = new CountDownTimer(mMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mCurrentMills = millisUntilFinished;
                setSecond(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Only notifies the listener; the labels keep whatever the last tick wrote.
                if (OnCountDownTimerListener != null)
                    OnCountDownTimerListener.onFinish();
            }
        };
    }

    /**
     * Integer division drops the sub-second part before the time is split into fields. For
     * example, 3725000 ms gives 3725 s, which splits into 5 s, 2 min and 1 h and shows as
     * 01:02:05. Hours are not capped, so 100 hours shows as 100.
     */
    private void setSecond(long millisUntilFinished) {
        long second = millisUntilFinished / 1000;
        String seconds = (int) (second % 60) + "";
        String minutes = (int) ((second / 60) % 60) + "";
        String hours = (int) ((second / 60) / 60) + "";
        Log.i("TAG", "hour:" + hours);
        Log.i("TAG", "minute:" + minutes);
        Log.i("TAG", "second:" + seconds);

        // Padding only single-digit values keeps each field at least two characters wide.
        if (hours.length() == 1) hours = "0" + hours;
        if (minutes.length() == 1) minutes = "0" + minutes;
        if (seconds.length() == 1) seconds = "0" + seconds;
        mHourTextView.setText(hours);
        mMinTextView.setText(minutes);
        mSecondTextView.setText(seconds);

        // Compares whole seconds, so with LastMills set to 5000 this fires on each tick that has
        // 5000 to 5999 ms left.
        if (second == LastMills / 1000) {
            Log.i("8989", "setSecond: ");
            if (OnCountDownTimerlastListener != null)
                OnCountDownTimerlastListener.onlasttimeListener();
        }
    }

    protected abstract int getStrokeColor();

    protected abstract int getStrokepadingV();

    protected abstract int getStrokepadingH();

    protected abstract float getTextSize();

    protected abstract boolean getTimetextisbold();

    protected abstract int getBackgroundColor();

    protected abstract int getLabelTextColor();

    protected abstract int getSeparatorTextColor();

    protected abstract int getSeparatorPaddingHor();

    protected abstract int getCornerRadius();

    protected abstract int getLabelType();

    protected abstract float getSeparatorTextSize();

    public void setDownTimerListener(OnCountDownTimerListener OnCountDownTimerListener) {
        this.OnCountDownTimerListener = OnCountDownTimerListener;
    }

    public void setDownTimerlastListener(OnCountDownTimerlastListener OnCountDownTimerlastListener) {
        this.OnCountDownTimerlastListener = OnCountDownTimerlastListener;
    }

    /**
     * Read only when startDownTimer() creates the timer, so a change made mid-run has no effect
     * until the next start.
     */
    public void setDownTime(long mMillis) {
        this.mMillis = mMillis;
    }

    public void setDownlastTime(long LastMills) {
        this.LastMills = LastMills;
    }

    /**
     * Cancelling first means the previous timer stops updating the labels before the new one is
     * created.
     */
    public void startDownTimer() {
        cancelDownTimer();
        createCountDownTimer();
        if (mCountDownTimer != null) {
            mCountDownTimer.start();
        }
    }

    public void cancelDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Returns the value stored at the last tick rather than computing the remaining time live.
     */
    public long getCurrentMills() {
        return mCurrentMills;
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }
}
