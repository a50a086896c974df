/*
 * Initializes the ad SDK once per process, then starts it and passes the start result to the
 * caller's callback. The SDK config turns off phone-state, external-storage, Android ID and
 * app-list use. A personalized-ads flag is kept in private SharedPreferences (file "ADNotice", key
 * "isOpen", default true). That flag is encoded as a one-entry JSON array and sent both in the
 * first config and in later config updates. isInitAndReady becomes true only after init has run
 * here and the SDK reports ready.
 */
package com.bz.ziti.diy.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bz.ziti.diy.App;
import com.bz.ziti.diy.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class TTAdManagerHolder {

    /**
     * Holds the return value of TTAdSdk.init and is static state shared by every caller in the
     * process; if init returned false, the next init call tries again.
     */
    private static boolean mInit;

    /**
     * Gives false while a start is still in progress, even if init already succeeded here.
     */
    public static boolean isInitAndReady() {
        return mInit && TTAdSdk.isSdkReady();
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(TTAdSdk.Callback initCallback) {
        doInit(initCallback);
    }

    /**
     * The mInit guard skips a second TTAdSdk.init, but doStart still runs on every call so each
     * caller's callback is answered.
     */
    private static void doInit(TTAdSdk.Callback initCallback) {
        if (!mInit) {
            mInit = TTAdSdk.init(App.getContext(), buildConfig());
        }
        //启动sdk
        doStart(initCallback);
    }

    /**
     * When the SDK is already ready the callback fires at once on the calling thread; otherwise it
     * fires when TTAdSdk.start finishes. A null callback is allowed and the result is then
     * dropped.
     */
    private static void doStart(TTAdSdk.Callback initCallback) {
        if (TTAdSdk.isSdkReady()) {
            if (initCallback != null) {
                initCallback.success();
            }
        } else {
            // Each outcome is null-checked separately; fail forwards the SDK's code and message
            // unchanged.
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    if (initCallback != null) {
                        initCallback.success();
                    }
                }

                @Override
                public void fail(int i, String s) {
                    if (initCallback != null) {
                        initCallback.fail(i, s);
                    }
                }
            });
        }
    }

    /**
     * 配置
     */
    private static TTAdConfig buildConfig() {
        // The data field takes the stored personalized-ads state read when the config is built.
        // Calling directDownloadNetworkType with no arguments passes an empty set of network
        // types.
        return new TTAdConfig.Builder()
                .appId(AdConfig.getAdAppId())
                .directDownloadNetworkType()//允许直接下载的网络状态集合
                .data(getData(getNoticeState()))
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(false) //测试阶段打开，可以通过日志排查问题
                .supportMultiProcess(false)//是否支持多进程
                .customController(new TTCustomController() {//设置sdk是否可使用相关隐私信息
                    // Each of the four privacy hooks in this controller returns false, so the SDK
                    // is told it may not use that source.
                    @Override
                    public boolean isCanUsePhoneState() {//是否允许上层获取Phone状态
                        return false;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {//是否允许写外部存储
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {//是否允许上层获取AndroidId
                        return false;
                    }

                    @Override
                    public boolean alist() {//是否允许应用列表推荐广告（个性化推荐选项）
                        return false;
                    }
                })
                .build();
    }

    /**
     * 更新个性化推荐状态
     */
    public static void updateNotice(boolean isNotice) {
        // Saving first means the next process start builds its config with the same value. The
        // running SDK is then given a config that sets only the data field.
        App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE)
                .edit().putBoolean("isOpen", isNotice).apply();
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(getData(isNotice)).build());
    }

    /**
     * Defaults to true, so a user who never toggled the setting is sent value "1".
     */
    public static boolean getNoticeState() {
        return App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE)
                .getBoolean("isOpen", true);
    }

    /**
     * Example: true gives [{"name":"personal_ads_type","value":"1"}] and false gives the same with
     * "0". An empty string is returned only if building the JSON throws.
     */
    private static String getData(boolean isNotice) {
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "personal_ads_type");
            jsonObject.put("value", isNotice ? "1" : "0");
            jsonArray.put(jsonObject);
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Case-sensitive match of the build's channel string resource against three fixed channel
     * names; the boxed result is never null.
     */
    public static Boolean opNoticeState() {
        String channel = App.getContext().getString(R.string.channel);
        return "vivo".equals(channel) || "xiaomi".equals(channel) || "baidu".equals(channel);
    }

}
