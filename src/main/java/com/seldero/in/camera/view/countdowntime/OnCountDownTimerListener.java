package com.seldero.in.camera.view.countdowntime;

public interface OnCountDownTimerListener {
    void onFinish();
}
