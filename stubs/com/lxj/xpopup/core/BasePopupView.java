/*
 * Stand-in for XPopup's BasePopupView (not served): a FrameLayout that inflates getImplLayoutId() into
 * itself, calls onCreate() once, and is shown in a full-window translucent Dialog (shade, back key and
 * touch-outside handled as set by XPopup.Builder).
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;

public abstract class BasePopupView extends FrameLayout {
    /** The options XPopup.Builder collects. */
    public static final class Options {
        public boolean hasShadowBg = true;
        public boolean dismissOnTouchOutside = true;
        public boolean dismissOnBackPressed = true;
        public boolean lightStatusBar;
        public Integer navigationBarColor;
        public View atView;
    }

    private Options options = new Options();
    private boolean created;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    /** The layout of the popup's content; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the content is inflated and before the first show. */
    protected void onCreate() {
    }

    /** Where the popup sits in the window. */
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    protected int getPopupWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * The popup appears at once, with no show animation, and dismiss() below closes it at once;
     * XPopup animates the popup and its shade in and out.
     */
    public BasePopupView show() {
        if (dialog != null) return this;
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
        }
        FrameLayout root = new FrameLayout(getContext());
        if (options.hasShadowBg) root.setBackgroundColor(XPopup.getShadowBgColor());
        root.setOnClickListener(v -> {
            if (options.dismissOnTouchOutside) dismiss();
        });
        setClickable(true);
        root.addView(this, new FrameLayout.LayoutParams(getPopupWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, getPopupGravity()));
        View atView = options.atView;
        if (atView != null) {
            root.post(() -> {
                int[] at = new int[2];
                int[] me = new int[2];
                atView.getLocationOnScreen(at);
                root.getLocationOnScreen(me);
                root.setPadding(0, Math.max(0, at[1] + atView.getHeight() - me[1]), 0, 0);
            });
        }
        Dialog d = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        d.setContentView(root);
        d.setCancelable(options.dismissOnBackPressed);
        Window window = d.getWindow();
        if (window != null && options.navigationBarColor != null) window.setNavigationBarColor(options.navigationBarColor);
        if (window != null && options.lightStatusBar && Build.VERSION.SDK_INT >= 23) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        d.setOnDismissListener(di -> {
            root.removeView(this);
            dialog = null;
        });
        dialog = d;
        d.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public void delayDismiss(long delayMillis) {
        postDelayed(this::dismiss, delayMillis);
    }
}
