/*
 * Keeps the ad SDK native loader and drives bottom banner ads and the login or VIP route.
 * getInstance holds the instance only through a WeakReference, so a fresh instance, with no
 * activity set, may appear after garbage collection. The loader is created lazily once
 * TTAdManagerHolder reports ready. Callers set the activity with setActivity before
 * showBannerBottom, which loads one express banner, puts it in the given container on render and
 * removes it on dislike. doVipIntent sends the user to login, the VIP center or the pay screen, or
 * posts ADCloseEvent when no screen is needed.
 */
package com.bz.ziti.diy.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bz.ziti.diy.App;
import com.bz.ziti.diy.loginAndVip.UserManager;
import com.bz.ziti.diy.loginAndVip.model.VipConfigModel;
import com.bz.ziti.diy.loginAndVip.ui.LoginIndexActivity;
import com.bz.ziti.diy.loginAndVip.ui.VipCenterActivity;
import com.bz.ziti.diy.loginAndVip.ui.VipPayActivity;
import com.bz.ziti.diy.util.VipData;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:广告初始化管理类
 */
public class AdManager {
    private final String TAG = AdConfig.AD_LOG_TAG;
    // 管理器对象
    private static WeakReference<AdManager> mAdManager = new WeakReference<>(null);

    private TTAdNative mTTAdNative;
    /**
     * Set by setActivity and required by showBannerBottom, which returns when it is null or
     * finishing.
     */
    private Activity mActivity = null;

    private AdManager() {
        // If the SDK is not ready yet, mTTAdNative stays null until a later getInstance call finds
        // it ready.
        if (TTAdManagerHolder.isInitAndReady()) {
            mTTAdNative = TTAdManagerHolder.get().createAdNative(App.getContext());
        }
    }

    /**
     * setActivity是 广告影响呈现界面
     */
    public AdManager setActivity(Activity activity) {
        this.mActivity = activity;
        return this;
    }

    /**
     * 获取广告管理类实例
     */
    public static AdManager getInstance() {
        AdManager adManager = mAdManager.get();
        if (adManager == null) {
            adManager = new AdManager();
            mAdManager = new WeakReference<>(adManager);
        }
        // Lazily creates the loader for an instance made before the SDK finished initialising.
        if (adManager.mTTAdNative == null && TTAdManagerHolder.isInitAndReady()) {
            adManager.mTTAdNative = TTAdManagerHolder.get().createAdNative(App.getContext());
        }
        return adManager;
    }



    /** 底部Banner广告 **/
    public void showBannerBottom(ViewGroup bannerContainer) {
        // Banners are suppressed whenever ads are off for the build or disabled at runtime, and
        // silently skipped if the loader does not exist yet.
        if (!AdConfig.isShowAd || AdConfig.adDisable) return;
        if (mTTAdNative == null) {
            return;
        }
        // 手动传入Activity时需要进行有效性校验
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        // Only the width, the screen width in dp, is requested, and the height is passed as 0.
        float expressViewWidth = UIUtils.getScreenWidthDp(mActivity);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerCodeId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, 0)
                .build();


        // 请求广告，并进行相关信息处理
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "showBannerBottom code==" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad is used, since the slot asks for a single ad.
                if (ads.get(0) == null) {
                    return;
                }

                TTNativeExpressAd ad = ads.get(0);
                ad.setSlideIntervalTime(15 * 1000); // 轮播间隔时间


                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The view comes from the ad object. Clearing the container first replaces
                        // any banner already shown there.
                        View v = ad.getExpressAdView();
                        if (v != null && bannerContainer != null) {
                            bannerContainer.removeAllViews();
                            bannerContainer.addView(v);
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }
                });

                //使用默认个性化模板中默认dislike弹出样式
                ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        //dislike信息被选择后隐藏广告
                        bannerContainer.removeAllViews();

                    }

                    @Override
                    public void onCancel() {

                    }
                });


                // Nothing is added to the container until this render call leads to
                // onRenderSuccess.
                ad.render();
            }
        });
    }

    /**  打开会员 **/
    public void doVipIntent(Context context) {
        // A null context is treated as "nothing to do": the close event lets the waiting screen
        // continue.
        if (context == null) {
            adClose();
            return;
        }

        // The checks run in order: login first, then VIP (which just posts the close event).
        // Otherwise a missing goods config, an empty goods list or isOpen of 0 opens the VIP
        // center, and anything else opens the pay screen. The login route posts no close event.
        if (!UserManager.getInstance().isLogin()) {
            LoginIndexActivity.show(context, false);
        } else if (UserManager.getInstance().isVip()) {
            adClose();
        } else {
            VipConfigModel vipConfigModel = VipData.getVipGoodsModel();
            if (vipConfigModel == null || vipConfigModel.getObj().isEmpty() || vipConfigModel.getIsOpen() == 0) {
                VipCenterActivity.show(context);
            } else {
                VipPayActivity.show(context);
            }
        }
    }

    private void adClose() {
        // Received by AdActivity and AdFragment, which act only if their class name matches
        // curVideoClass.
        EventBus.getDefault().post(new ADCloseEvent());
    }
}
