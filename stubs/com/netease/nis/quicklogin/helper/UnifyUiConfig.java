// Stands in for NetEase quicklogin's UnifyUiConfig: the look of the one-tap login page, set through Builder. No such
// page is shown here, so the settings are taken and not used.
package com.netease.nis.quicklogin.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class UnifyUiConfig {
    private UnifyUiConfig() {
    }

    public static class Builder {
        /**
         * Each setter drops its argument and returns the builder, and build() makes an empty
         * config, so none of these settings reach the result; NetEase's Builder keeps each setting
         * for the one-tap login page it draws.
         */
        public Builder setStatusBarColor(int c) { return this; }
        public Builder setStatusBarDarkColor(boolean dark) { return this; }
        public Builder setNavigationHeight(int dp) { return this; }
        public Builder setNavigationIconDrawable(Drawable d) { return this; }
        public Builder setNavigationTitle(String t) { return this; }
        public Builder setNavigationTitleColor(int c) { return this; }
        public Builder setLogoIconDrawable(Drawable d) { return this; }
        public Builder setLogoWidth(int dp) { return this; }
        public Builder setLogoHeight(int dp) { return this; }
        public Builder setLogoTopYOffset(int dp) { return this; }
        public Builder setMaskNumberColor(int c) { return this; }
        public Builder setMaskNumberSize(int sp) { return this; }
        public Builder setSloganDpSize(int dp) { return this; }
        public Builder setSloganColor(int c) { return this; }
        public Builder setLoginBtnText(String t) { return this; }
        public Builder setLoginBtnWidth(int dp) { return this; }
        public Builder setLoginBtnHeight(int dp) { return this; }
        public Builder setLoginBtnTextSize(int sp) { return this; }
        public Builder setLoginBtnTextColor(int c) { return this; }
        public Builder setLoginBtnBackgroundRes(String name) { return this; }
        public Builder setPrivacyTextColor(int c) { return this; }
        public Builder setPrivacyProtocolColor(int c) { return this; }
        public Builder setPrivacySize(int sp) { return this; }
        public Builder setPrivacyBottomYOffset(int dp) { return this; }
        public Builder setCheckedImageDrawable(Drawable d) { return this; }
        public Builder setUnCheckedImageDrawable(Drawable d) { return this; }
        public Builder setPrivacyState(boolean checked) { return this; }

        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig();
        }
    }
}
