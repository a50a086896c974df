/*
 * Shows a prompt that asks non-VIP users to buy membership. showVipDialog checks UserManager
 * first: VIP users get an immediate listener.isVip() callback and no dialog. Everyone else sees
 * the dialog, whose buy button opens the VIP center when the user is logged in and the login
 * screen otherwise; both buttons then close the dialog.
 */
package com.bz.ziti.diy.loginAndVip.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.bz.ziti.diy.R;
import com.bz.ziti.diy.loginAndVip.UserManager;

public class VipDialog extends Dialog {
    public VipDialogListener vipDialogListener;


    public VipDialog(Context context, VipDialogListener listener) {
        super(context, R.style.CustomDialog);

        vipDialogListener = listener;
    }

    /**
     * On the VIP path the listener is called directly, so a null listener throws
     * NullPointerException there.
     */
    public static void showVipDialog(Context ctx,VipDialogListener listener){
        if(UserManager.getInstance().isVip()){
            listener.isVip();
            return;
        }

        new VipDialog(ctx,listener).show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dialog_vip);
        setCanceledOnTouchOutside(false);
        // Together with setCanceledOnTouchOutside(false), this blocks the back key and outside
        // taps, so the buy and close buttons are the only ways out.
        setCancelable(false);
        initEvent();
    }

    private void initEvent(){
        findViewById(R.id.buy).setOnClickListener(view -> {
            if(UserManager.getInstance().isLogin()){
                VipCenterActivity.show(getContext());
            } else {
                LoginIndexActivity.show(getContext(),true);
            }
            dismiss();
        });
        findViewById(R.id.close).setOnClickListener(view -> {
            dismiss();
        });
    }



}
