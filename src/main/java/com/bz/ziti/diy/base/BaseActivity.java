/*
 * Base for the app's QMUI activities, fixing the startup order: status bar text mode, context
 * fields, enter animation, a hook before the layout, then the layout from getContentViewId,
 * ButterKnife binding and the subclass's init. onActivityResult sends request code 1025 to
 * turnSystemPermissionBack and passes every other code to doOnActivityResult. EventBus
 * registration is opt-in through registerEventBus and is undone in onDestroy. One loading dialog
 * and one short-lived tip dialog are kept, and each tip dismisses itself after TIP_DURATION
 * milliseconds.
 */
package com.bz.ziti.diy.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.bz.ziti.diy.R;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {

    protected BaseActivity mActivity;
    protected Context mContext;
    private QMUITipDialog loadingDialog;
    private QMUITipDialog tipDialog;
    /**
     * Delay in milliseconds passed to postDelayed for closing tips. BaseFragment reuses it.
     */
    public static final int TIP_DURATION = 1000;

    // 状态栏文字是否为黑色
    protected boolean isStatusTextBlack() {
        return true;
    }

    /**
     * Runs after the status bar mode and transition are set but before the layout is inflated.
     */
    protected void setContentViewBefore() {

    }

    protected abstract int getContentViewId();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isStatusTextBlack()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }

        mContext = this;
        mActivity = this;
        // The enter animation is set here, and finish sets the matching exit animation.
        mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        setContentViewBefore();
        setContentView(getContentViewId());
        // Binding has to follow setContentView so the bound views exist. init runs last so
        // subclasses can use those views.
        ButterKnife.bind(this);
        init();
    }

    protected void turnSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1025) {
            // 访问系统权限回调
            turnSystemPermissionBack();
        } else {
            doOnActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The check makes repeated calls harmless, since EventBus rejects registering the same
     * subscriber twice.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The check lets subclasses that never called registerEventBus be destroyed without
        // unregistering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();

        // Dialogs are cancelled and released so they do not outlive the destroyed activity.
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    protected void doOnActivityResult(int requestCode, int resultCode, Intent data) {

    }

    protected void showLoading() {
        showLoading("");
    }

    /**
     * Any current loading dialog is dismissed first, so only one is shown at a time. An empty
     * message gives a spinner without text.
     */
    protected void showLoading(String msg) {
        hideLoading();
        loadingDialog = null;
        loadingDialog = new QMUITipDialog.Builder(BaseActivity.this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    protected void showLoadingC() {
        showLoadingC("");
    }

    /**
     * Same as showLoading, except false is passed to create, QMUI's cancelable flag.
     */
    protected void showLoadingC(String msg) {
        hideLoading();
        loadingDialog = null;
        loadingDialog = new QMUITipDialog.Builder(BaseActivity.this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create(false);
        loadingDialog.show();
    }

    /**
     * The dialog is only dismissed here. The reference is kept until the next showLoading or until
     * onDestroy cancels it.
     */
    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Each tip method closes the current tip, shows a new one with its icon, and posts a dismiss
     * on the given view's queue after TIP_DURATION.
     */
    protected void showErrorTip(View view, String msg) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(BaseActivity.this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(msg)
                .create();
        tipDialog.show();

        view.postDelayed(this::dismissTip, TIP_DURATION);
    }

    protected void showSuccessTip(View view, String msg) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(BaseActivity.this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(msg)
                .create();
        tipDialog.show();

        view.postDelayed(this::dismissTip, TIP_DURATION);
    }

    public void showNormalTip(View view, String msg) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(BaseActivity.this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(msg)
                .create();
        tipDialog.show();

        view.postDelayed(this::dismissTip, TIP_DURATION);
    }

    protected void showNoIconTip(View view, String msg) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(BaseActivity.this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING)
                .setTipWord(msg)
                .create();
        tipDialog.show();

        view.postDelayed(this::dismissTip, TIP_DURATION);
    }

    /**
     * Only a tip that is still showing is dismissed, so the delayed call does nothing if the tip
     * has already closed.
     */
    private void dismissTip() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

}
