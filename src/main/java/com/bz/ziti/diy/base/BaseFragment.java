/*
 * Base for the app's QMUI fragments. onCreateView sets mActivity and mContext, inflates
 * getLayoutId with no parent, binds ButterKnife and runs init. onViewCreated runs initKotlinWidget
 * once per fragment instance. Request code 1025 goes to turnSystemPermissionBack. EventBus is
 * opt-in through registerEventBus and undone in onDestroy. The loading and tip dialogs match
 * BaseActivity's, built on getActivity() and timed with BaseActivity.TIP_DURATION.
 */
package com.bz.ziti.diy.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends QMUIFragment {

    private QMUITipDialog loadingDialog;
    private QMUITipDialog tipDialog;

    protected abstract int getLayoutId();


    @Override
    protected View onCreateView() {
        // These are set before init runs, so init and the bound views' handlers can use them.
        mActivity = getActivity();
        mContext = getContext();
        // The view is inflated with a null parent, so no parent layout params are applied to the
        // root view.
        final View mContentView = LayoutInflater.from(mActivity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, mContentView);
        init();

        return mContentView;
    }

    /**
     * The flag belongs to the fragment instance. If the view is built again, init runs again but
     * initKotlinWidget does not.
     */
    private boolean isFirst = true;
    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        if (isFirst) {
            initKotlinWidget();
            isFirst = false;
        }
    }

    protected void initKotlinWidget() {
    }


    protected void init() {
    }

    protected Activity mActivity;
    protected Context mContext;

    protected void turnSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike BaseActivity, other request codes are not passed on to a hook, so subclasses
        // override this method to handle them.
        if (requestCode == 1025) {
            // 访问系统权限回调
            turnSystemPermissionBack();
        }
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // The check lets fragments that never registered be destroyed without unregistering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();

        // Both dialogs are cancelled and released once the fragment is destroyed.
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }

        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    protected void showLoading() {
        showLoading("");
    }

    protected void showLoading(String msg) {
        hideLoading();
        loadingDialog = null;
        // Dialogs are built on getActivity(), so these methods need the fragment to be attached.
        loadingDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    protected void showLoadingC() {
        showLoadingC("");
    }

    protected void showLoadingC(String msg) {
        // Any current loading dialog is dismissed first. showLoadingC then passes false to QMUI's
        // create cancelable flag.
        hideLoading();
        loadingDialog = null;
        loadingDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create(false);
        loadingDialog.show();
    }

    /**
     * The dialog is dismissed but the reference is kept until it is replaced or onDestroy cancels
     * it.
     */
    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Each tip method closes the current tip and shows a new one. It then posts a dismiss on the
     * given view's queue after BaseActivity.TIP_DURATION milliseconds.
     */
    protected void showErrorTip(View view, String msg) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(msg)
                .create();
        tipDialog.show();

        view.postDelayed(this::dismissTip, BaseActivity.TIP_DURATION);
    }

    protected void showSuccessTip(View view, String msg) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(msg)
                .create();
        tipDialog.show();

        view.postDelayed(this::dismissTip, BaseActivity.TIP_DURATION);
    }

    protected void showNormalTip(View view, String msg) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(msg)
                .create();
        tipDialog.show();

        view.postDelayed(this::dismissTip, BaseActivity.TIP_DURATION);
    }

    /**
     * Only a tip that is still showing is dismissed, so a late delayed call does nothing.
     */
    private void dismissTip() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

}
