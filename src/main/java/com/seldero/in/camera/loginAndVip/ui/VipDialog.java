/*
 * Shows a prompt that offers VIP purchase, or calls the listener's isVip instead when the user
 * already holds VIP. The buy button sends logged-in users to the VIP centre and everyone else to
 * the login screen, then closes the prompt. The close button only closes it. The ad button is
 * shown only when onlyVip is false.
 */
package com.seldero.in.camera.loginAndVip.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.seldero.in.camera.R;
import com.bz.ziti.diy.loginAndVip.UserManager;

public class VipDialog extends Dialog {

    public VipDialogListener vipDialogListener;

    private ImageView btnBuy,btnShowAd,btnClose;

    private final boolean onlyVip;

    public VipDialog(Context context,VipDialogListener vipDialogListener,boolean onlyVip){
        super(context, R.style.CustomDialog);
        this.vipDialogListener = vipDialogListener;
        this.onlyVip = onlyVip;
    }

    /**
     * Callers use this entry point rather than the constructor, so VIP users never see the dialog.
     */
    public static void showVipDialog(Context context, VipDialogListener vipDialogListener, boolean onlyVip){
        if(UserManager.getInstance().isVip()){
            vipDialogListener.isVip();
        }else {
            VipDialog vipDialog = new VipDialog(context,vipDialogListener,onlyVip);
            vipDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dialog_vip);
        // Neither an outside tap nor the back key cancels it, so only the buy and close buttons
        // dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Views are looked up only after setContentView, and listeners are attached only after the
        // lookups.
        initView();
        initEvent();
    }

    private void initEvent() {
        btnBuy.setOnClickListener(view -> {
            if(UserManager.getInstance().isLogin()){
                getContext().startActivity(new Intent(getContext(),VipCenterActivity.class));
            }else {
                LoginIndexActivity.show(getContext(),true);
            }
            dismiss();
        });

        btnClose.setOnClickListener(view -> dismiss());
    }

    private void initView() {
        btnBuy = findViewById(R.id.buy);
        btnShowAd = findViewById(R.id.showAd);
        btnClose = findViewById(R.id.close);
        if(onlyVip){
            btnShowAd.setVisibility(View.GONE);
        }else {
            btnShowAd.setVisibility(View.VISIBLE);
        }
    }

}
