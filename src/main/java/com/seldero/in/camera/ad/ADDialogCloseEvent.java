/*
 * Carries no fields, so the event's class alone is the signal and any two instances are
 * interchangeable.
 */
package com.seldero.in.camera.ad;

/**
 * 关闭广告弹窗事件
 */

public class ADDialogCloseEvent {

    public ADDialogCloseEvent() {

    }
}
