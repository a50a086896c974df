/*
 * Shows one line of text built from up to three parts, a prefix, the content and a suffix. Each
 * part has its own text color, background color, size, style, strikethrough and underline. The
 * constructor reads all of these from XML attributes and then calls updateUI, which rebuilds the
 * whole styled text from the fields and passes it to setText. Every setter changes one field and
 * calls updateUI again, so the shown text follows the current fields and no part can be updated
 * alone.
 */
package com.bz.ziti.diy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bz.ziti.diy.R;

public class MultipleTextView extends TextView {

    private ForegroundColorSpan colorSpan;
    private SpannableStringBuilder builder ;

    public MultipleTextView(Context context) {
        this(context, null);
    }

    public MultipleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MultipleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Text colors fall back to the view's current text color and sizes fall back to its
        // current text size in pixels, so a part with no attribute of its own looks like plain
        // TextView text. Background colors fall back to 0, which is fully transparent, styles fall
        // back to 0, which is normal, and the strikethrough and underline flags fall back to
        // false.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MultipleTextView);
        // 索引：0-6 内容，7-13 前缀，14-20 后缀
        prefixText = array.getString(8);
        contentText = array.getString(1);
        suffixText = array.getString(15);
        prefixTextColor = array.getColor(9, getCurrentTextColor());
        contentTextColor = array.getColor(2, getCurrentTextColor());
        suffixTextColor = array.getColor(16, getCurrentTextColor());
        prefixBgColor = array.getColor(7, 0);
        contentBgColor = array.getColor(0, 0);
        suffixBgColor = array.getColor(14, 0);
        prefixTextSize = array.getDimension(10, getTextSize());
        contentTextSize = array.getDimension(3, getTextSize());
        suffixTextSize = array.getDimension(17, getTextSize());
        prefixTextStyle = array.getInt(12, 0);
        contentTextStyle = array.getInt(5, 0);
        suffixTextStyle = array.getInt(19, 0);
        prefixTextStrikethrough = array.getBoolean(11, false);
        contentTextStrikethrough = array.getBoolean(4, false);
        suffixTextStrikethrough = array.getBoolean(18, false);
        prefixTextUnderline = array.getBoolean(13, false);
        contentTextUnderline = array.getBoolean(6, false);
        suffixTextUnderline = array.getBoolean(20, false);
        array.recycle();
        updateUI();
    }

    /**
     * The constructor fills these before updateUI first reads them. A null text field means that
     * part is left out.
     */
    private String prefixText, contentText, suffixText;
    private int prefixTextColor, contentTextColor, suffixTextColor;
    private int prefixBgColor, contentBgColor, suffixBgColor;
    private float prefixTextSize, contentTextSize, suffixTextSize;
    private int prefixTextStyle, contentTextStyle, suffixTextStyle;
    private boolean prefixTextStrikethrough, contentTextStrikethrough, suffixTextStrikethrough;
    private boolean prefixTextUnderline, contentTextUnderline, suffixTextUnderline;

    /**
     * Starts a new builder on each call, so nothing from an earlier build is kept. A part whose
     * text is null or empty is skipped. The other parts are appended in the fixed order prefix,
     * content, suffix, and each one's spans cover its full length. Example: prefix "¥" and content
     * "99" with no suffix give the three-character text "¥99", where the first character uses the
     * prefix fields and the last two use the content fields.
     */
    private void updateUI() {
        builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(prefixText)) {
            SpannableString span = new SpannableString(prefixText);
            span.setSpan(colorSpan = new ForegroundColorSpan(prefixTextColor), 0, prefixText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(new BackgroundColorSpan(prefixBgColor), 0, prefixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // AbsoluteSizeSpan with an int takes pixels, and the cast drops any fraction, so a
            // size of 14.7 px is drawn at 14 px.
            span.setSpan(new AbsoluteSizeSpan((int) prefixTextSize), 0, prefixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The style value goes straight to StyleSpan as a Typeface style, where 0 is normal, 1
            // bold, 2 italic and 3 bold italic.
            span.setSpan(new StyleSpan(prefixTextStyle), 0, prefixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // When the flag is false the end is 0, so the span covers no characters and draws no
            // line; the underline below works the same way.
            span.setSpan(new StrikethroughSpan(), 0, prefixTextStrikethrough ? prefixText.length() : 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new UnderlineSpan(), 0, prefixTextUnderline ? prefixText.length() : 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(span);
        }
        if (!TextUtils.isEmpty(contentText)) {
            SpannableString span = new SpannableString(contentText);
            // The content part uses the same span set as the prefix, taken from the content
            // fields.
            span.setSpan(colorSpan = new ForegroundColorSpan(contentTextColor), 0, contentText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(new BackgroundColorSpan(contentBgColor), 0, contentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan((int) contentTextSize), 0, contentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new StyleSpan(contentTextStyle), 0, contentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new StrikethroughSpan(), 0, contentTextStrikethrough ? contentText.length() : 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new UnderlineSpan(), 0, contentTextUnderline ? contentText.length() : 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(span);
        }
        if (!TextUtils.isEmpty(suffixText)) {
            SpannableString span = new SpannableString(suffixText);
            span.setSpan(colorSpan = new ForegroundColorSpan(suffixTextColor), 0, suffixText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(new BackgroundColorSpan(suffixBgColor), 0, suffixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan((int) suffixTextSize), 0, suffixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new StyleSpan(suffixTextStyle), 0, suffixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new StrikethroughSpan(), 0, suffixTextStrikethrough ? suffixText.length() : 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new UnderlineSpan(), 0, suffixTextUnderline ? suffixText.length() : 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(span);
        }
        setText(builder);
        builder.clear();
    }

    /**
     * 设置前缀
     */
    public void setPrefixText(String prefixText) {
        this.prefixText = prefixText;
        updateUI();
    }

    public String getPrefixText() {
        return prefixText;
    }

    public void setPrefixTextColor(int prefixTextColor) {
        this.prefixTextColor = prefixTextColor;
        updateUI();
    }

    public void setPrefixBgColor(int prefixBgColor) {
        this.prefixBgColor = prefixBgColor;
        updateUI();
    }

    /**
     * Takes whole pixels, which are stored in the float field; updateUI casts the value back to
     * int.
     */
    public void setPrefixTextSize(int prefixTextSize) {
        this.prefixTextSize = prefixTextSize;
        updateUI();
    }

    /**
     * Takes a Typeface style value, for example 1 for bold; the value reaches StyleSpan unchanged.
     */
    public void setPrefixTextStyle(int prefixTextStyle) {
        this.prefixTextStyle = prefixTextStyle;
        updateUI();
    }

    public void setPrefixTextStrikethrough(boolean prefixTextStrikethrough) {
        this.prefixTextStrikethrough = prefixTextStrikethrough;
        updateUI();
    }

    public void setPrefixTextUnderline(boolean prefixTextUnderline) {
        this.prefixTextUnderline = prefixTextUnderline;
        updateUI();
    }


    /**
     * 设置后缀
     */
    public void setSuffixText(String suffixText) {
        // Null or an empty string drops the suffix from the shown text, while getSuffixText still
        // returns the value that was set.
        this.suffixText = suffixText;
        updateUI();
    }

    public String getSuffixText() {
        return suffixText;
    }

    public void setSuffixTextColor(int suffixTextColor) {
        this.suffixTextColor = suffixTextColor;
        updateUI();
    }

    public void setSuffixBgColor(int suffixBgColor) {
        this.suffixBgColor = suffixBgColor;
        updateUI();
    }

    public void setSuffixTextSize(int suffixTextSize) {
        this.suffixTextSize = suffixTextSize;
        updateUI();
    }

    public void setSuffixTextStyle(int suffixTextStyle) {
        this.suffixTextStyle = suffixTextStyle;
        updateUI();
    }

    public void setSuffixTextStrikethrough(boolean suffixTextStrikethrough) {
        this.suffixTextStrikethrough = suffixTextStrikethrough;
        updateUI();
    }

    public void setSuffixTextUnderline(boolean suffixTextUnderline) {
        this.suffixTextUnderline = suffixTextUnderline;
        updateUI();
    }

    /**
     * 设置内容
     */
    public void setContentText(String contentText) {
        // Each call rebuilds all three parts, so setting several properties in a row rebuilds the
        // text once for each call.
        this.contentText = contentText;
        updateUI();
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
        updateUI();
    }

    public void setContentBgColor(int contentBgColor) {
        this.contentBgColor = contentBgColor;
        updateUI();
    }

    /**
     * Like the prefix and suffix size setters, this accepts whole pixels only.
     */
    public void setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        updateUI();
    }

    public void setContentTextStyle(int contentTextStyle) {
        this.contentTextStyle = contentTextStyle;
        updateUI();
    }

    public void setContentTextStrikethrough(boolean contentTextStrikethrough) {
        this.contentTextStrikethrough = contentTextStrikethrough;
        updateUI();
    }

    public void setContentTextUnderline(boolean contentTextUnderline) {
        this.contentTextUnderline = contentTextUnderline;
        updateUI();
    }

}
