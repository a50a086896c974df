/*
 * Converts display metrics into screen sizes and dp values. A zero or negative density is treated
 * as 1, so the division cannot fail.
 */
package com.bz.ziti.diy.ad;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸换算（广告位尺寸用）
 */
public class UIUtils {

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels / (dm.density <= 0 ? 1 : dm.density);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds: 100 px at density 3 gives 33, and 101
        // px gives 34.
        return (int) (pxValue / (scale <= 0 ? 1 : scale) + 0.5f);
    }
}
