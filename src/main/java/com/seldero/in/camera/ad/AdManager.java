/*
 * Holds one shared ad helper that loads bottom banner ads and full-screen video ads through the ad
 * SDK's native loader, and routes users who try to watch a video ad toward login or VIP screens.
 * getInstance creates the loader lazily and creates it again if it is null. setActivity stores the
 * Activity that later calls use for screen width, dialogs and showing the video, so it must be
 * called before showBannerBottom, showVideoAd or viewingAdReceiveCoupons. Outcomes that end the ad
 * flow without a purchase screen are announced by posting an ADCloseEvent on the default EventBus.
 * The coupon video reports its result through an AdReceiveListener code.
 */
package com.seldero.in.camera.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bz.ziti.diy.App;
import com.bz.ziti.diy.ad.ADCloseEvent;
import com.bz.ziti.diy.ad.AdConfig;
import com.bz.ziti.diy.ad.TTAdManagerHolder;
import com.bz.ziti.diy.ad.UIUtils;
import com.bz.ziti.diy.loginAndVip.UserManager;
import com.seldero.in.camera.loginAndVip.model.AdReceiveListener;
import com.bz.ziti.diy.loginAndVip.model.VipConfigModel;
import com.seldero.in.camera.loginAndVip.ui.LoginIndexActivity;
import com.seldero.in.camera.loginAndVip.ui.VipCenterActivity;
import com.seldero.in.camera.loginAndVip.ui.VipDialog;
import com.seldero.in.camera.loginAndVip.ui.VipPayActivity;
import com.bz.ziti.diy.util.VipData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AdManager {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static AdManager adManager;
    /**
     * Loader used for every ad request in this class; viewingAdReceiveCoupons treats null as an
     * immediate failure.
     */
    private TTAdNative mTTAdNative;
    private final String TAG = "广告TAG";
    /**
     * Activity set by setActivity and kept across calls; used for the screen width, the dislike
     * dialog, navigation in showVideoAd and showing the full-screen video.
     */
    private Activity activity ;
    /**
     * Returns this so calls can be chained, e.g. getInstance().setActivity(a).showBannerBottom(c).
     */
    public AdManager setActivity(Activity activity){
        this.activity = activity;
        return this;
    }
    public static AdManager getInstance(){
        if (adManager==null){
            adManager = new AdManager();

        }
        // Checked on every call, so a loader that is still null after construction is created
        // again here.
        if(adManager.mTTAdNative==null){
            adManager.mTTAdNative = TTAdManagerHolder.get().createAdNative(App.getContext());
        }
        return adManager;
    }
    private AdManager(){
        mTTAdNative = TTAdManagerHolder.get().createAdNative(App.getContext());
    }

    /* 观看视频广告 */
    public void showVideoAd(){
        // With ads enabled and not disabled, a logged-out user goes to login; a logged-in one sees
        // the VIP dialog when no VIP goods are configured (null model, empty list or isOpen 0),
        // otherwise the pay screen.
        if (AdConfig.isShowAd && !AdConfig.adDisable) {//开启广告
            if (!UserManager.getInstance().isLogin()){//没有登陆
                LoginIndexActivity.show(activity,false);
            }else {
                VipConfigModel vipGoodsModel = VipData.getVipGoodsModel();
                if(vipGoodsModel == null || vipGoodsModel.getObj().isEmpty() || vipGoodsModel.getIsOpen()==0){//后台没有vip配置
                    // When the dialog invokes this callback, the ad-close event is posted.
                    VipDialog.showVipDialog(activity,() ->{
                        adClose();
                    },true);
                }else {
                    VipPayActivity.show(activity);
                }
            }
        } else {
            // With isShowAd on but adDisable set, the VIP flow runs instead; with isShowAd off,
            // the close event is posted at once.
            if (AdConfig.isShowAd)doVipIntent(activity); else adClose();
        }
    }
    /**
     * Sends the user toward VIP: login if logged out, the close event if already VIP, otherwise
     * the VIP center when no goods are configured or the pay screen when they are; a null context
     * only posts the close event.
     */
    public void doVipIntent(Context context){
        if (context==null){
            adClose();
            return;
        }

        if (!UserManager.getInstance().isLogin()){
            LoginIndexActivity.show(context,false);
        }else if (UserManager.getInstance().isVip()){
            adClose();
        }else{
            VipConfigModel vipGoodsModel = VipData.getVipGoodsModel();
            if(vipGoodsModel == null||vipGoodsModel.getObj().isEmpty() || vipGoodsModel.getIsOpen()==0){//后台没有vip配置
                context.startActivity(new Intent(context, VipCenterActivity.class));
            }else {
                VipPayActivity.show(context);
            }
        }
    }
    /**
     * Posts a new ADCloseEvent on the default bus for any subscriber to react to.
     */
    private void adClose(){
        EventBus.getDefault().post(new ADCloseEvent());
    }
    /* 显示banner广告 */
    public void showBannerBottom(ViewGroup container){
        if(!AdConfig.isShowAd||AdConfig.adDisable) return;
        // Banner is requested at full screen width with a height of 15% of it, e.g. 360 dp wide
        // gives 54 dp high.
        float screenWidthDp = UIUtils.getScreenWidthDp(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerCodeId())
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(screenWidthDp,(float)((screenWidthDp*0.15))).build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "showBannerBottom code=="+code+", message = "+message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first of up to three returned ads is used.
                if (ads.get(0) == null) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                // Carousel interval of 15000 ms, i.e. 15 seconds between slides.
                ad.setSlideIntervalTime(15000);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {}
                    @Override
                    public void onAdShow(View view, int type) {}
                    @Override
                    public void onRenderFail(View view,String msg, int code){}
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The rendered view replaces whatever the container held, so repeated
                        // calls do not stack banners.
                        if (container != null) {
                            container.removeAllViews();
                            container.addView(view);
                        }
                    }
                });
                // 设置当前bannerView的 dislike逻辑
                DislikeInfo dislikeInfo = ad.getDislikeInfo();
                // A custom dislike dialog is attached only when the ad offers at least one filter
                // word; picking a word empties the container.
                if (dislikeInfo!=null&&dislikeInfo.getFilterWords()!=null&&!dislikeInfo.getFilterWords().isEmpty()){
                    DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo);
                    dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                        @Override
                        public void onItemClick(FilterWord filterWord) {
                            container.removeAllViews();
                        }
                    });
                    ad.setDislikeDialog(dislikeDialog);
                }
                // The view reaches the container only through onRenderSuccess after this call.
                ad.render();
            }
        });
    }
    /* 观看视频领取优惠券 */
    public void viewingAdReceiveCoupons(AdReceiveListener listener){
        // Code 1 reports failure, either because the loader is missing here or because of a load
        // error below; code 2 reports that the shown video was closed.
        if (mTTAdNative==null) {
            listener.onReceive(1);
            return;
        }

        // Uses the dialog code id, a 500 by 500 accepted size and orientation 1.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getDialogCodeId())
                .setExpressViewAcceptedSize(500.0f,500.0f)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG,"插屏广告，"+code +" : "+ message);
                listener.onReceive(1);
            }
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
            @Override
            public void onFullScreenVideoCached() {

            }
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Callback --> " + "插屏广告" + " show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> " + "插屏广告" + " bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> " + "插屏广告" + " close");
                        listener.onReceive(2);
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> " + "插屏广告" + " complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "Callback --> " + "插屏广告" + " skipped");
                    }

                });

                // The video is shown as soon as it loads, on the Activity from setActivity; the
                // cached callbacks above do nothing.
                ad.showFullScreenVideoAd(activity);
            }
        });

    }



}
