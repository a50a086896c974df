/*
 * Keeps the signed-in user in memory and persists it as Gson JSON in private SharedPreferences, so
 * initUser can restore it at startup and optionally revalidate it with the server. saveUser and
 * logOut are the write paths: each updates curUser, stores or blanks the JSON and posts a
 * UserEvent on the default EventBus. logOut also clears the mobile quick-login cache. VIP status
 * drives the global AdConfig.isShowAd flag: saving or loading a VIP turns ads off, and logging out
 * or deleteUserVip turns them back on. The getters return "" or false when no user is loaded.
 */
package com.bz.ziti.diy.loginAndVip;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bz.ziti.diy.App;
import com.bz.ziti.diy.R;
import com.bz.ziti.diy.ad.AdConfig;
import com.bz.ziti.diy.loginAndVip.model.ApiModel;
import com.bz.ziti.diy.loginAndVip.model.User;
import com.bz.ziti.diy.loginAndVip.model.UserEvent;
import com.bz.ziti.diy.loginAndVip.model.UserRefreshEvent;

import io.reactivex.rxjava3.observers.ResourceObserver;

import org.greenrobot.eventbus.EventBus;

import rxhttp.wrapper.param.RxHttp;

public class UserManager {

    private static final String SharedName = "userShared";
    /**
     * Key of the single JSON entry; logOut stores "" under it instead of removing it.
     */
    private static final String SharedKey = "user";
    /**
     * Login-type codes; fetchUser sends the stored user's loginType value as the loginType field
     * of api/dologin.
     */
    public static final String LoginType_normal = "1";
    public static final String LoginType_wechat = "2";
    public static final String LoginType_huawei = "4";
    public static final String LoginType_mobile = "5";
    public static final String LoginType_code = "6";

    private static final class Holder {
        private static final UserManager userManager = new UserManager();
    }

    public static UserManager getInstance() {
        return Holder.userManager;
    }

    /**
     * Null means logged out; isLogin checks nothing else.
     */
    private User curUser;

    private UserManager() {

    }

    public void initUser() {
        initUser(true);
    }

    //fetch: 是否向服务器重新获取用户信息
    public void initUser(boolean fetch) {
        User user = null;
        // A missing key or a logged-out entry yields "", which Gson parses to null, so curUser
        // becomes null below.
        String userJson = App.getContext().getSharedPreferences(SharedName, Context.MODE_PRIVATE).getString(SharedKey, "");
        try {
            user = new Gson().fromJson(userJson, User.class);
            // Assigned even when null, so re-initializing after logout stays logged out; on
            // malformed JSON the catch leaves curUser at its previous value.
            curUser = user;

            // This only turns ads off; a non-VIP user leaves isShowAd at whatever value it already
            // had.
            if (curUser != null && curUser.getIsVip() == 1) {
                AdConfig.isShowAd = false;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // With fetch false the stored user is restored without any network request.
        if (fetch) {
            fetchUser();
        }
    }

    public void saveUser(User user) {
        // A null user is ignored completely, and no UserEvent is posted.
        if (user == null) {
            return;
        }
        try {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(SharedName, Context.MODE_PRIVATE).edit();
            // curUser is set before serializing, so if JSON or prefs writing throws, memory still
            // holds the new user and the event below is still posted.
            curUser = user;

            if (user.getIsVip() == 1) {
                AdConfig.isShowAd = false;
            }

            String userJson = new Gson().toJson(user);
            editor.putString(SharedKey, userJson);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posted after the write attempt whatever its outcome, so subscribers read the new
        // curUser.
        EventBus.getDefault().post(new UserEvent());

    }

    public boolean isLogin() {
        return curUser != null;
    }

    /**
     * Order: ads back on, memory cleared, "" persisted, UserEvent posted, then the quick-login
     * prefetch cache cleared so the next one-tap login prefetches fresh.
     */
    public void logOut() {
        AdConfig.isShowAd = true;
        curUser = null;
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(SharedName, Context.MODE_PRIVATE).edit();
        editor.putString(SharedKey, "");
        editor.apply();

        EventBus.getDefault().post(new UserEvent());

        MobileLogin.getInstance().clearScripCache();
    }

    public boolean isVip() {
        // Only getIsVip() == 1 counts as VIP; 0 or any other value returns false.
        return curUser == null ? false : curUser.getIsVip() == 1 ? true : false;
    }

    public String getUserId() {
        return curUser == null ? "" : curUser.getId();
    }

    public String getVipTimes() {
        return curUser == null ? "" : curUser.getVipTimes();
    }

    public User getCurUser() {
        return curUser;
    }

    public String getVipType() {
        return curUser == null ? "" : curUser.getVipType();
    }

    //会员已过期
    public void deleteUserVip() {
        if (curUser == null) {
            return;
        }
        // isShowAd is set explicitly because saveUser only switches ads off for VIP users and
        // would leave the flag as it was.
        curUser.setIsVip(0);
        AdConfig.isShowAd = true;
        saveUser(curUser);
    }

    //服务器返回已是会员
    public void refreshUserVip(User user) {
        if (curUser == null || user == null) {
            return;
        }
        user.setPassword(curUser.getPassword());
        saveUser(user);
    }

    /**
     * Users with an empty stored password are skipped. If an earlier VIP purchase is flagged
     * failed and both vipType and orderNo are set, api/updateVip is retried; otherwise the user is
     * logged in again through api/dologin. Either way doFinally posts UserRefreshEvent once the
     * request ends.
     */
    private void fetchUser() {

        if (curUser != null && !TextUtils.isEmpty(curUser.getPassword())) {

            if(curUser.isOpenVipFaild() && !TextUtils.isEmpty(curUser.getVipType()) && !TextUtils.isEmpty(curUser.getOrderNo())){
                //更新会员
                RxHttp.postForm("api/updateVip")
                        .add("appid", "YOUR_APP_ID")
                        .add("username", curUser.getUsername())
                        .add("psw", curUser.getPassword())
                        .add("vipType", curUser.getVipType())
                        .add("orderNo", curUser.getOrderNo())
                        .asClass(ApiModel.class)
                        .doFinally(() -> EventBus.getDefault().post(new UserRefreshEvent()))
                        .subscribe(new ResourceObserver<ApiModel>() {
                            @Override
                            public void onNext(ApiModel apiModel) {
                                // Only code 200 is saved. curUser is checked again because logOut
                                // may have run while the request was in flight; the server's user
                                // gets the local password so it survives the save.
                                if (apiModel.getCode() == 200 && curUser != null) {
                                    User user = apiModel.getObj();
                                    user.setPassword(curUser.getPassword());
                                    UserManager.getInstance().saveUser(user);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                            }
                        });

            }else {
                RxHttp.postForm("api/dologin")
                        .add("appid", "YOUR_APP_ID")
                        .add("username", curUser.getUsername())
                        .add("pwd", curUser.getPassword())
                        .add("loginType", curUser.getLoginType())
                        .add("appname", App.getContext().getString(R.string.app_name))
                        .add("packageName", App.getContext().getPackageName())
                        .asClass(ApiModel.class)
                        .doFinally(() -> EventBus.getDefault().post(new UserRefreshEvent()))
                        .subscribe(new ResourceObserver<ApiModel>() {
                            @Override
                            public void onNext(ApiModel apiModel) {
                                if (apiModel.getCode() == 200 && curUser != null) {
                                    User user = apiModel.getObj();
                                    user.setPassword(curUser.getPassword());
                                    UserManager.getInstance().saveUser(user);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        }



    }
}
