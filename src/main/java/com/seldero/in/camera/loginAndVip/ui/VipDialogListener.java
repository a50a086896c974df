/*
 * Called in place of the VIP dialog when the user is already VIP.
 */
package com.seldero.in.camera.loginAndVip.ui;

public interface VipDialogListener {

    void isVip();
}
