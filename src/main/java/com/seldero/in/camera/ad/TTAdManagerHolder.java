/*
 * Initializes and starts the ad SDK at most once per process and hands out its manager. init
 * builds the config only on the first call, guarded by sInit, then doStart starts the SDK unless
 * sStart is already set, in which case the callback is told success at once. The personalized-ads
 * switch is stored in private preferences and turned into a JSON data string, which is sent in the
 * initial config and again through updateAdConfig whenever the switch changes.
 */
package com.seldero.in.camera.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bz.ziti.diy.App;
import com.bz.ziti.diy.ad.AdConfig;
import com.seldero.in.camera.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class TTAdManagerHolder {

    /**
     * Set after the first TTAdSdk.init and never cleared, so the config is built only once.
     */
    private static boolean sInit;
    /**
     * Set before start is requested and cleared on failure, so a later init can retry; a call made
     * while a start is still pending reports success immediately.
     */
    private static boolean sStart;

    /* 返回TTAdManager */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    /* 初始化 */
    public static void init(TTAdSdk.Callback callback) {
        doInit(callback);
    }

    /* 初始化sdk */
    private static void doInit(TTAdSdk.Callback callback) {
        // 初始化sdk
        if (!sInit) {
            // The notice state read while building the config comes from preferences and defaults
            // to true when nothing has been saved.
            TTAdSdk.init(App.getContext(), buildConfig());
            sInit = true;
        }
        // 启动sdk
        doStart(callback);
    }

    /* 启动sdk */
    private static void doStart(TTAdSdk.Callback callback) {
        if (!sStart) {
            sStart = true;
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    if (callback != null) {
                        callback.success();
                    }
                }

                @Override
                public void fail(int code, String msg) {
                    sStart = false;
                    if (callback != null) {
                        callback.fail(code, msg);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.success();
            }
        }
    }

    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId(AdConfig.getAdAppId())//广告appid
                .directDownloadNetworkType()
                .data(getData(getNoticeState())) // 设置广告推送
                .useTextureView(true) //使用TextureView控件播放视频
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(false) //测试阶段打开，可以通过日志排查问题
                .supportMultiProcess(false)
                .customController(new TTCustomController() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        // Every override here returns false, denying the SDK phone state, the
                        // alist option, external writes and the Android ID.
                        return false;
                    }
                    @Override
                    public boolean alist() {
                        return false;
                    }
                    // 是否允许sdk 使用WRITE_EXTERNAL权限
                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }
                    // 是否允许sdk 使用AndroidId
                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }
                })
                .build();
    }

    //保存开关状态并更新sdk的data字段
    public static void updateNotice(boolean isOpen){
        // Saved first so getNoticeState and any later config build read the new value, then pushed
        // to the running SDK.
        App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE)
                .edit().putBoolean("isOpen",isOpen).apply();
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                .data(getData(isOpen)) // 设置新的广告推送
                .build());
    }
    public static boolean getNoticeState(){
        return App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE).getBoolean("isOpen",true);
    }

    // 生成传给sdk的personal_ads_type data字段
    private static String getData(boolean isOpen) {
        try {
            JSONArray array = new JSONArray();
            JSONObject personal_ads_type = new JSONObject();
            personal_ads_type.put("name", "personal_ads_type");
            personal_ads_type.put("value", isOpen ? "1" : "0");
            array.put(personal_ads_type);
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    public static Boolean opNoticeState(){
        String channel = App.getContext().getString(R.string.channel);
        // True only when the channel string resource exactly matches one of three channel names;
        // the comparison is case-sensitive.
        return channel.equals("vivo")||channel.equals("xiaomi")||channel.equals("baidu");
    }


}
