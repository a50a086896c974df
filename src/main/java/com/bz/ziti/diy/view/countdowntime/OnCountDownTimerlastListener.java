/*
 * Callback invoked on ticks whose whole seconds match the threshold.
 */
package com.bz.ziti.diy.view.countdowntime;

public interface OnCountDownTimerlastListener {
    public void onlasttimeListener();
}
