/*
 * Stand-in for XPopup (not served): XPopup.Builder(context) with the display options the app sets, then
 * asCustom(popup) or asLoading(text); show() puts the popup in a full-window translucent Dialog.
 */
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;

public class XPopup {
    private XPopup() {
    }

    /** Colour of the shade behind a popup. */
    public static int getShadowBgColor() {
        return 0x6F000000;
    }

    public static class Builder {
        private final Context context;
        private final BasePopupView.Options options = new BasePopupView.Options();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder hasShadowBg(boolean value) {
            options.hasShadowBg = value;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean value) {
            options.dismissOnTouchOutside = value;
            return this;
        }

        public Builder dismissOnBackPressed(boolean value) {
            options.dismissOnBackPressed = value;
            return this;
        }

        /** Drag-to-dismiss is not reproduced; the setting is accepted. */
        public Builder enableDrag(boolean value) {
            return this;
        }

        /** The popup's window never covers the status bar here; the setting is accepted. */
        public Builder hasStatusBar(boolean value) {
            return this;
        }

        public Builder isLightStatusBar(boolean value) {
            options.lightStatusBar = value;
            return this;
        }

        public Builder navigationBarColor(int color) {
            options.navigationBarColor = color;
            return this;
        }

        /** Shows the popup just below this view. */
        public Builder atView(View view) {
            options.atView = view;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.setOptions(options);
            return popup;
        }

        public LoadingPopupView asLoading(CharSequence title) {
            LoadingPopupView popup = new LoadingPopupView(context, title);
            popup.setOptions(options);
            return popup;
        }
    }
}
