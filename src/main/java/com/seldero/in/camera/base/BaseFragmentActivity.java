/*
 * Base activity that fixes the startup order for its subclasses: onCreate sets the status-bar text
 * colour, plays the enter animation, runs the setContentViewBefore hook, inflates the layout id
 * from getContentViewId, binds ButterKnife views and finally calls init. It also holds one loading
 * dialog and one tip dialog, which the show and hide helpers share and onDestroy cancels. A
 * subclass that calls registerEventBus is unregistered from the default EventBus automatically on
 * destroy. Tips close themselves one second later through a post on the view passed in.
 */
package com.seldero.in.camera.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.seldero.in.camera.R;
import com.qmuiteam.qmui.arch.QMUIFragmentActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

abstract public class BaseFragmentActivity extends QMUIFragmentActivity {
    /**
     * Holds only the latest tip; each show*Tip call overwrites this reference.
     */
    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;

    protected FragmentActivity mActivity;
    protected Context mContext;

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

        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        // Hook runs before setContentView, for setup that has to happen before the layout is
        // inflated.
        setContentViewBefore();

        int contentViewId = getContentViewId();
        setContentView(contentViewId);
        // Binding has to follow setContentView because ButterKnife looks views up in the inflated
        // layout; init comes last so subclasses already see bound views.
        ButterKnife.bind(this);

        init();
    }

    // 是否把status bar的字体设置为黑色
    protected boolean isStatusTextBlack() {
        return true;
    }

    // 跟当前Activity关联的视图Layout之前会执行的方法
    protected void setContentViewBefore() {

    }

    // 返回当前Activity关联的视图Layout Id
    abstract protected int getContentViewId();

    // 初始完成后执行的方法
    protected void init() {
    }

    // 从系统权限设置页返回后的回调
    protected void turnSystemPermissionBack() {
        System.out.println("BaseFragmentActivity-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1025 triggers the callback, so the settings screen must be started
        // with that same code.
        if (requestCode == 1025) {
            turnSystemPermissionBack();
        }
    }

    // 注册EventBus
    protected void registerEventBus() {
        // EventBus rejects a second register of the same subscriber, so the check lets this be
        // called more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events reaching a destroyed activity; the
        // check covers subclasses that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Fields are cleared after cancel so a pending dismissTip timer or a later hideLoading
        // finds null and does nothing.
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
        // Runs after super.finish so the back animation pair replaces the default exit transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    protected void showLoading(String message) {
        // Each call builds a fresh dialog and keeps only its reference, so hideLoading closes just
        // the latest one.
        loadingDialog = null;
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create();
        loadingDialog.show();
    }

    /**
     * Differs from showLoading only in passing false to create.
     */
    protected void showLoadingC(String message) {
        loadingDialog = null;
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create(false);
        loadingDialog.show();
    }

    protected void hideLoading() {
        // Dismisses but keeps the reference, so onDestroy can still cancel it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected void showErrorTip(View view, String message) {
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(message)
                .create();
        tipDialog.show();
        // The timer runs on the UI thread via the view; if another tip replaced tipDialog in the
        // meantime, this timer closes that newer one.
        view.postDelayed(() -> dismissTip(), 1000);
    }

    protected void showSuccessTip(View view, String message) {
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(message)
                .create();
        tipDialog.show();
        view.postDelayed(() -> dismissTip(), 1000);
    }

    protected void showNormalTip(View view, String message) {
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(message)
                .create();
        tipDialog.show();
        view.postDelayed(() -> dismissTip(), 1000);
    }

    private void dismissTip() {
        // isShowing skips a tip the user already closed, so dismiss is not called twice.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }
}
