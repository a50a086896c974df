/*
 * Called by showVipDialog when the user is already VIP, instead of showing the dialog.
 */
package com.bz.ziti.diy.loginAndVip.ui;

public interface VipDialogListener {

    void isVip();

}
