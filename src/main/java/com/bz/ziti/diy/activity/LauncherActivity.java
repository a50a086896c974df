/*
 * Acts as the start-up screen: it decides whether to show a splash ad, then opens MainActivity.
 * init resets the ad timers, then either asks the server for ad IDs (queryAdIdByPackage) or goes
 * straight to showMain(false). The server reply writes ad IDs and switches into the static
 * AdConfig fields. showMain waits 500 ms, initialises the ad SDK through TTAdManagerHolder, and
 * calls loadSplashAd only when splash ads are allowed and the server path was taken. Ad close,
 * load or render failure and SDK init failure all lead to goToMainActivity, which starts
 * analytics, opens MainActivity and finishes this screen.
 */
package com.bz.ziti.diy.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bz.ziti.diy.App;
import com.bz.ziti.diy.R;
import com.bz.ziti.diy.ad.AdActivity;
import com.bz.ziti.diy.ad.AdConfig;
import com.bz.ziti.diy.ad.TTAdManagerHolder;
import com.bz.ziti.diy.ad.UIUtils;
import com.bz.ziti.diy.base.BaseActivity;
import com.bz.ziti.diy.loginAndVip.LoginConfig;
import com.bz.ziti.diy.loginAndVip.UserManager;
import com.bz.ziti.diy.loginAndVip.model.AdConfigModel;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.ResourceObserver;

import rxhttp.wrapper.param.RxHttp;

public class LauncherActivity extends BaseActivity {
    //布局文件中id为splash_container的FrameLayout，用于显示开屏广告视图
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    //开屏广告加载超时时间
    private static final int AD_TIME_OUT = 3000;
    /**
     * Counts server request attempts. It starts at 1, and onError retries until it exceeds 2, so
     * at most three requests are made before giving up.
     */
    private int loadCount=1;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_launcher;
    }
    @Override
    protected void init() {
        // Returning here skips user init and the whole ad flow, so a relaunch from the launcher
        // does not replay the splash.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // finish this activity if main activity already running
            finish();
            return;
        }
        UserManager.getInstance().initUser(false);
        // Zeroing these timestamps makes the first banner check in AdActivity (now minus
        // lastShowBanner at least WatchVideoDelay) pass straight away in this run.
        AdActivity.lastWatchVideo = 0;
        AdActivity.lastShowBanner = 0;
        if (LoginConfig.ShowQQ) {
            LoginConfig.getQQ();
        }
        // With ads off for this build, showMain(false) is used, so the splash ad is never loaded
        // even if SDK init succeeds.
        if (AdConfig.isShowAd) {
            queryAdIdByPackage();
        } else {
            showMain(false);
        }
    }

    private void queryAdIdByPackage() {
        // The package name sent is a fixed prefix plus the channel string resource. RxLife ties
        // the subscription to this activity.
        RxHttp.postForm("api/queryAdIdByPackage")
                .add("packageName", "com.seldero.in.camera." + App.getContext().getString(R.string.channel))
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this)).subscribe(new ResourceObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel model) {
                System.out.println(model);
                // Only a reply with code 200 and status 1 overwrites the ad IDs. Any other reply
                // keeps the previous IDs and applies only the close flag.
                if (model.getCode() == 200 && 1 == model.getStatus()) {
                    AdConfig.setAdAppId(model.getAdAppId());
                    AdConfig.setSplashCodeId(model.getSplashCodeId());
                    AdConfig.setVideoCodeId((model.getVideoCodeId()));
                    AdConfig.setDialogCodeId(model.getDialogCodeId());
                    AdConfig.setBannerCodeId(model.getBannerCodeId());
                    // adDisable becomes true when this channel's field in the reply equals the
                    // fixed version string. A channel not listed here leaves adDisable unchanged.
                    switch (App.getContext().getString(R.string.channel)) {
                        case "official":
                            AdConfig.adDisable = "3.5.0".equalsIgnoreCase(model.getOfficial());
                            break;
                        case "harmony":
                            AdConfig.adDisable = "3.5.0".equalsIgnoreCase(model.getHarmony());
                            break;
                        case "huawei":
                            AdConfig.adDisable = "3.5.0".equalsIgnoreCase(model.getHuawei());
                            break;
                        case "oppo":
                            AdConfig.adDisable = "3.5.0".equalsIgnoreCase(model.getOppo());
                            break;
                        case "vivo":
                            AdConfig.adDisable = "3.5.0".equalsIgnoreCase(model.getVivo());
                            break;
                        case "xiaomi":
                            AdConfig.adDisable = "3.5.0".equalsIgnoreCase(model.getXiaomi());
                            break;
                        case "tecent":
                            AdConfig.adDisable = "3.5.0".equalsIgnoreCase(model.getTencent());
                            break;
                        case "baidu":
                            AdConfig.adDisable = "3.5.0".equalsIgnoreCase(model.getBaidu());
                            break;
                        case "three":
                            AdConfig.adDisable = "3.5.0".equalsIgnoreCase(model.getThree());
                            break;
                        case "honor":
                            AdConfig.adDisable = "3.5.0".equalsIgnoreCase(model.getHonor());
                            break;
                        case "downly":
                            AdConfig.adDisable = "3.5.0".equalsIgnoreCase(model.getDownly());
                            break;
                    }
                    // A closeAd of 1 disables ads whatever the channel check above decided.
                    if (model.getCloseAd() == 1) {
                        AdConfig.adDisable =true;
                    }
                    AdConfig.vacation=model.getVacationNormal();
                    AdConfig.vacation=model.getAdGeneralMode();
                    // A reply value of 1 turns splash ads off, and any other value turns them on.
                    AdConfig.isShowSplashAd = model.getIsShowSplashAd() != 1;
                    // The analytics ID is replaced only when the reply gives one longer than five
                    // characters; otherwise the existing LoginConfig value is kept.
                    if (model.getUmengId() != null && model.getUmengId().length() > 5) {
                        LoginConfig.UmengId = model.getUmengId();
                    }
                } else {
                    AdConfig.adDisable = 1 == model.getCloseAd();
                }
                // showMain() passes second=true, which is the only way the splash ad can be
                // loaded.
                showMain();
            }

            @Override
            public void onError(Throwable e) {
                // Trace: the first failure sees 1 and retries with 2; the second sees 2 and
                // retries with 3; the third sees 3 and moves on without ad IDs.
                if (loadCount > 2) {
                    //如果加载失败就直接跳过
                    showMain();
                } else {
                    loadCount++;
                    queryAdIdByPackage();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Requests a full-screen splash ad with a 3000 ms timeout, but returns at once when the SDK is
     * not initialised and ready.
     */
    final void loadSplashAd() {
        if (!TTAdManagerHolder.isInitAndReady()) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int ScreenWidth = UIUtils.getScreenWidthInPx(this);
        int ScreenHeight = UIUtils.getScreenHeight(this);
        float screenWidthDp = UIUtils.getScreenWidthDp(this);
        // The express size is in dp and the image size in pixels, so the pixel height is converted
        // here, while the width comes from the dp helper directly.
        float screenHeightDp = UIUtils.px2dip(this, ScreenHeight);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId()) //广告位id
                .setExpressViewAcceptedSize(screenWidthDp, screenHeightDp) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(ScreenWidth, ScreenHeight)
                .build();
        // onSplashLoadSuccess does nothing, because the ad is shown only from the render-success
        // callback.
        TTAdManagerHolder.get().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                if (ad == null) {
                    return;
                }
                // The container stays hidden until a rendered ad exists, so a failed load never
                // shows an empty frame.
                mSplashContainer.setVisibility(View.VISIBLE);
                //把SplashView 传给SDK
                ad.showSplashView(mSplashContainer);
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        Log.d(AdConfig.AD_LOG_TAG, "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        Log.d(AdConfig.AD_LOG_TAG, "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        // Any close type, whether skipped or finished, moves on to the main
                        // screen.
                        goToMainActivity();
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                goToMainActivity();
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {

            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                goToMainActivity();
            }
        }, AD_TIME_OUT);
    }

    private void initUmeng() {
        // Uses LoginConfig.UmengId, which the server reply may have replaced, so it must run after
        // that reply. goToMainActivity calls it just before leaving.
        UMConfigure.init(this, LoginConfig.UmengId, getString(R.string.channel), 1, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void showMain() {
        showMain(true);
    }

    /**
     * second is true only on the server-reply path, and the splash ad needs it.
     */
    private void showMain(boolean second) {
        // An empty splash code ID forces adDisable, which blocks the splash ad here and banners in
        // AdActivity and AdManager for the rest of the process.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisable = true;
        }
        // SDK initialisation starts 500 ms after this call, on the main looper.
        new Handler(getMainLooper()).postDelayed(() -> {
            Log.i(AdConfig.AD_LOG_TAG, "开始初始化");
            TTAdManagerHolder.init(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    Log.i(AdConfig.AD_LOG_TAG, "初始化成功");
                    // The decision and the navigation are posted to the UI thread, because they
                    // touch views and start activities.
                    runOnUiThread(() -> {
                        // All three conditions must hold. For example, init with isShowAd false
                        // calls showMain(false), which always goes straight to MainActivity.
                        if (AdConfig.isShowSplashAd && second && !AdConfig.adDisable) {
                            loadSplashAd();
                        } else {
                            goToMainActivity();
                        }

                    });
                }

                @Override
                public void fail(int code, String msg) {
                    Log.i(AdConfig.AD_LOG_TAG, "初始化失败");
                    //如果初始化不成功则跳过广告
                    AdConfig.adDisable = true;
                    runOnUiThread(() -> goToMainActivity());
                }
            });
        }, 500);
    }

    /**
     * Reachable from several callbacks. It starts analytics, opens MainActivity, and finishes so
     * the launcher is not left in the back stack.
     */
    final void goToMainActivity() {
        initUmeng();
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clearing the container drops the ad views when the screen is destroyed. The check covers
        // the case where the field was never bound.
        if (mSplashContainer != null) {
            //加载完成后可以移除广告的View
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();

    }

    @Override
    public void finish() {
        // Overriding the transition after finish removes the exit animation, so the switch to
        // MainActivity looks instant.
        super.finish();
        //disable the default activity Animator
        overridePendingTransition(0, 0);
    }

}
