package com.seldero.in.camera.view.countdowntime;

public interface OnCountDownTimerlastListener {
    public void onlasttimeListener();
}
