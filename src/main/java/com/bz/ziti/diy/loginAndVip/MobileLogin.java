/*
 * Wraps a one-tap phone-number login SDK in a single shared instance. initQuickLogin sets up the
 * SDK once and prefetches the masked number. It publishes each result, success or error, as a
 * MobileLoginModel through a LiveData that screens observe. onePass builds the authorization
 * page's look and starts the login flow, and the caller's listener receives the token. A
 * successful prefetch is reused for 110000 ms, and clearScripCache drops it. initQuickLogin must
 * run first, because onePass and quitActivity do nothing while the SDK instance is null.
 */
package com.bz.ziti.diy.loginAndVip;

import android.graphics.Color;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.bz.ziti.diy.App;
import com.bz.ziti.diy.R;
import com.bz.ziti.diy.loginAndVip.model.MobileLoginModel;

public class MobileLogin {

    private static final String TAG = "MobileLogin";
    private QuickLogin mQuickLogin;
    /**
     * Wall-clock milliseconds of the last successful prefetch; only the success callback sets it,
     * so an error result never refreshes the reuse window.
     */
    private long mPrefetchTime = 0;
    /**
     * Last prefetch outcome, success or error, written from the SDK callbacks and reset to null by
     * clearScripCache, which forces the next initQuickLogin to prefetch again.
     */
    private MobileLoginModel mModel;
    /**
     * Updated with postValue so SDK callbacks on any thread can publish; getValue only reflects a
     * posted value once the main thread has dispatched it.
     */
    private final MutableLiveData<MobileLoginModel> mPrefetchLive = new MutableLiveData<>();

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, under its
     * class-initialization lock.
     */
    private static class Holder {
        private static final MobileLogin INSTANCE = new MobileLogin();
    }

    public static MobileLogin getInstance() {
        return Holder.INSTANCE;
    }

    public void initQuickLogin() {
        // The SDK is initialized only on the first call; later calls skip straight to the
        // reuse-or-prefetch step.
        if (mQuickLogin == null) {
            mQuickLogin = QuickLogin.getInstance();
            mQuickLogin.init( App.getContext(), "YOUR_QUICKLOGIN_BUSINESS_ID");
        }
        // 预取号结果在有效期内则直接复用
        if (mModel != null && mModel.isPrefetchResult() && System.currentTimeMillis() - mPrefetchTime <= 110000) {
            // Reposting the same object gives observers that attached after the first post a value
            // without another SDK round trip.
            mPrefetchLive.postValue(mModel);
        } else {
            mQuickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
                @Override
                public void onGetMobileNumberSuccess(String token, String mobileNumber) {
                    mPrefetchTime = System.currentTimeMillis();
                    mModel = new MobileLoginModel();
                    mModel.setToken(token);
                    mModel.setMobile(mobileNumber);
                    mModel.setPrefetchResult(true);
                    mPrefetchLive.postValue(mModel);
                }

                @Override
                public void onGetMobileNumberError(String token, String msg) {
                    // Failure still posts a model (isPrefetchResult false, with msg), so observers
                    // can tell a failed prefetch from no result at all (null).
                    mModel = new MobileLoginModel();
                    mModel.setMsg(msg);
                    mModel.setToken(token);
                    mModel.setPrefetchResult(false);
                    mPrefetchLive.postValue(mModel);
                }
            });
        }
    }

    /**
     * Returns without ever calling the listener when initQuickLogin has not run, so the caller
     * receives no callback in that case.
     */
    public void onePass(QuickLoginTokenListener listener) {

        if (mQuickLogin == null) {
            return;
        }

        // The page config is rebuilt on every call and applied just before onePass, so the page
        // opened by that call uses these settings.
        UnifyUiConfig.Builder mBuilder = new UnifyUiConfig.Builder();
        // 状态栏背景颜色
        mBuilder.setStatusBarColor(Color.WHITE)
                // 状态栏字体颜色(黑 or 白)
                .setStatusBarDarkColor(true);

        // 导航栏（标题栏）信息设置
        mBuilder.setNavigationHeight(50)
                // 导航栏（标题栏）返回图标
                .setNavigationIconDrawable(ContextCompat.getDrawable(App.getContext(), R.mipmap.icon_back))
                // 导航栏标题名称
                .setNavigationTitle("本机号码授权登录")
                // 导航栏标题颜色
                .setNavigationTitleColor(Color.BLACK);

        mBuilder.setLogoIconDrawable(ContextCompat.getDrawable(App.getContext(), R.mipmap.ic_launcher_logo))
                // logo图标的宽度，（单位dp）
                .setLogoWidth(77)
                // logo图标的高度，（单位dp）
                .setLogoHeight(77)
                // logo的位置，相对于状态栏下方（单位dp）
                .setLogoTopYOffset(20);

        mBuilder.setMaskNumberColor(Color.BLACK)
                // 手机号字体大小
                .setMaskNumberSize(16);

        mBuilder.setSloganDpSize(14)
                // 标语栏字体颜色
                .setSloganColor(Color.GRAY);

        mBuilder.setLoginBtnText("授权登录")
                // 登录按钮的宽度
                .setLoginBtnWidth(275)
                // 登录按钮的高度
                .setLoginBtnHeight(40)
                // 登录按钮字体大小
                .setLoginBtnTextSize(14)
                // 登录按钮字体颜色
                .setLoginBtnTextColor(Color.WHITE)
                // 登录按钮背景图片
                .setLoginBtnBackgroundRes("login_btn");
        // 授权协议栏信息设置
        // 授权协议文字颜色（除了运营商授权协议的颜色）
        mBuilder.setPrivacyTextColor(Color.parseColor("#888888"))
                // 授权协议名称颜色
                .setPrivacyProtocolColor(ContextCompat.getColor(App.getContext(), R.color.colorPrimary))
                // 授权协议文字大小
                .setPrivacySize(11)
                // 授权协议相对底部偏移
                .setPrivacyBottomYOffset(55)
                // 选中状态下的Icon
                .setCheckedImageDrawable(ContextCompat.getDrawable(App.getContext(), R.mipmap.login_mobile_sel))
                // 非选中状态的icon
                .setUnCheckedImageDrawable(ContextCompat.getDrawable(App.getContext(), R.mipmap.login_mobile_nor))
                // 隐私协议栏默认勾选状态
                .setPrivacyState(false);

        // 一键登录接口
        mQuickLogin.setUnifyUiConfig(mBuilder.build(App.getContext()));

        // The SDK result goes only to the listener; mModel and mPrefetchLive are left unchanged
        // here.
        mQuickLogin.onePass(listener);
    }

    public void quitActivity() {
        if(mQuickLogin != null){
            mQuickLogin.quitActivity();
        }
    }

    /**
     * Clears the SDK's cached prefetch, then nulls the model and posts null, so observers see no
     * result and getMobileLoginModel eventually returns null.
     */
    public void clearScripCache() {
        if (mQuickLogin != null) {
            mQuickLogin.clearScripCache(App.getContext());
        }
        mModel = null;
        mPrefetchLive.postValue(null);
    }

    public MutableLiveData<MobileLoginModel> getPrefetchLive() {
        return mPrefetchLive;
    }

    public MobileLoginModel getMobileLoginModel() {
        return mPrefetchLive.getValue();
    }

}
