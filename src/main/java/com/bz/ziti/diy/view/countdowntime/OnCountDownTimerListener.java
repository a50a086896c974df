/*
 * Callback that the countdown view invokes when its timer finishes.
 */
package com.bz.ziti.diy.view.countdowntime;

public interface OnCountDownTimerListener {
    void onFinish();
}
