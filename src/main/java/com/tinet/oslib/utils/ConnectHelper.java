/*
 * Keeps one process-wide helper that signs a visitor in to the online service: it fetches a token
 * through OnlineServiceClient and opens the TIMClient connection, or skips the work when the same
 * visitor is already connected. A status listener is registered when the singleton is created and
 * mirrors connection events into the isConnected flag. Both public entry points read that flag to
 * choose between reusing, switching or starting a session. Switching users goes through
 * disConnect, whose success callback re-enters the same entry point, and disConnect can also drop
 * the singleton and its listener.
 */
package com.tinet.oslib.utils;

import android.os.Build;
import android.text.TextUtils;

import com.tinet.oslib.OnlineServiceClient;
import com.tinet.oslib.listener.GetTokenListener;
import com.tinet.oslib.listener.OnlineConnectResultCallback;
import com.tinet.oslib.listener.OnlineConnectStatusListener;
import com.tinet.oslib.listener.OnlineDisconnectListener;
import com.tinet.oslib.model.bean.TokenInfo;
import com.tinet.oslib.model.bean.UserInfo;
import com.tinet.threepart.tools.TSPUtils;
import com.tinet.timclientlib.TIMClient;
import com.tinet.timclientlib.callback.TConnectResultCallback;
import com.tinet.timclientlib.manager.TIMBaseManager;
import com.tinet.timclientlib.model.options.TIMConnectOption;
import com.tinet.timclientlib.utils.TLogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ConnectHelper {

    /**
     * Lazily created by getConnectHelper and set back to null by disConnect when isReleaseResource
     * is true.
     */
    private static ConnectHelper connectHelper;
    /**
     * Shared-preference keys for the authentication string and the time it was stored, in
     * milliseconds since the epoch.
     */
    private static final String AUTHENTICATION = "tinet_authentication";
    private static final String AUTHENTICATION_TIME = "tinet_authentication_time";

    private ConnectHelper() {
    }

    /**
     * Creates the instance on first use under the class lock and runs init on it, so each new
     * instance registers its status listener once; after a releasing disConnect the next call
     * builds and registers a new one.
     */
    public static ConnectHelper getConnectHelper() {
        if (connectHelper == null) {
            synchronized (ConnectHelper.class) {
                if (connectHelper == null) {
                    connectHelper = new ConnectHelper();
                    connectHelper.init();
                }
            }
        }
        return connectHelper;
    }

    /**
     * True only between an onConnected or onReconnected event and the next connecting,
     * disconnected, reconnecting or kick-out event, or a disConnect call; authentication and
     * connect read it to decide whether a session already exists.
     */
    private boolean isConnected = false;

    private void init() {
        OnlineServiceClient.addOnlineConntectStatusListener(mOnlineConnectStatusListener);
    }

    /**
     * Registered with OnlineServiceClient by init and removed only by a disConnect with
     * isReleaseResource true.
     */
    private OnlineConnectStatusListener mOnlineConnectStatusListener = new OnlineConnectStatusListener() {

        @Override
        public void onConnecting() {
            isConnected = false;
        }

        @Override
        public void onConnected() {
            isConnected = true;
        }

        @Override
        public void onDisconnected() {
            isConnected = false;
        }

        @Override
        public void onReConnecting() {
            isConnected = false;
        }

        @Override
        public void onReconnected() {
            isConnected = true;
        }

        @Override
        public void onKickOut() {
            // A kick-out also tears down the client connection including push (keepPush false),
            // without releasing the singleton or notifying any caller.
            isConnected = false;
            disConnect(false, false, null);
        }
    };

    /**
     * Null-safe equality: two nulls match, while a null and a non-null never do, so (null, "")
     * gives false.
     */
    private boolean isSameString(String oldInfo, String newInfo) {
        if (oldInfo == null) {
            return newInfo == null;
        } else {
            return oldInfo.equals(newInfo);
        }
    }

    /**
     * 服务认证
     *
     * @param userId       用户的唯一标识
     * @param userNickname 用户昵称
     * @param headerUrl    用户头像
     * @param mobile       用户手机号
     * @param extraInfo    用户自定义信息
     * @param listener     连接结果回调
     */
    public void authentication(String userId, String userNickname, String headerUrl, String mobile, Map<String, Object> extraInfo, final OnlineConnectResultCallback listener) {
        // A blank id becomes a random 32-character hex string, a UUID with its four hyphens
        // removed, so an anonymous visitor still gets an id.
        if (TextUtils.isEmpty(userId)) {
            userId = UUID.randomUUID().toString().replace("-", "");
        }
        // A caller's map is written into, not copied, so it keeps the four device entries added
        // below.
        if (extraInfo == null) {
            extraInfo = new HashMap<>();
        }
        // Device OS release, model and brand plus the SDK version string go in under fixed keys,
        // overwriting caller values stored under the same keys.
        extraInfo.put("手机系统版本", Build.VERSION.RELEASE);
        extraInfo.put("手机型号", Build.MODEL);
        extraInfo.put("手机类型", Build.BRAND);
        extraInfo.put("SDK版本", "1.5.3");
        TLogUtils.i("开始调用 authentication");
        // Always true here, so the private connect turns a TIMClient success into onSuccess.
        final boolean autoConnect = true;
        // Only visitor id, nickname and avatar URL are compared; a call that differs only in
        // mobile or extraInfo counts as the same user and succeeds without contacting the server.
        if (isConnected) {
            UserInfo userInfo = OnlineServiceClient.getCurrentUserInfo();
            if (userId.equals(userInfo.getVisitorId()) && isSameString(userNickname, userInfo.getVisitorName()) && isSameString(headerUrl, userInfo.getHeaderUrl())) {
                TLogUtils.d("同一个用户不需要重复进行信息鉴权");
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                TLogUtils.d("信息鉴权:切换用户,老用户为：" + "userId=" + userInfo.getVisitorId() +
                        ",nickname=" + userInfo.getVisitorName() + ",headerUrl=" + userInfo.getHeaderUrl() +
                        ",新用户为：" + "userId=" + userId + ",nickname=" + userNickname + ",headerUrl=" + headerUrl);
                final String finalUserId = userId;
                final Map<String, Object> finalExtraInfo = extraInfo;
                // User switch: keep push, keep the singleton, then retry. disConnect clears
                // isConnected before its callback runs, so the recursive call takes the token
                // branch instead of coming back here.
                disConnect(true, false, new OnlineDisconnectListener() {

                    @Override
                    public void onSuccess() {
                        authentication(finalUserId, userNickname, headerUrl, mobile, finalExtraInfo, listener);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (listener != null) {
                            listener.onError(-1, e.toString());
                        }
                    }
                });
            }
        } else {
            TLogUtils.i("开始获取token");
            // New session: fetch a token with all user data, then open the connection with it;
            // every failure on this path reaches the caller with code -1.
            OnlineServiceClient.getToken(userId, userNickname, headerUrl, mobile, extraInfo, new GetTokenListener() {

                @Override
                public void onSuccess(TokenInfo tokenInfo) {
                    TLogUtils.i("getToken 成功");
                    connect(tokenInfo, autoConnect, new OnlineConnectResultCallback() {

                        @Override
                        public void onSuccess() {
                            TLogUtils.i("连接成功");
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }

                        @Override
                        public void onAuthentication(String authentication) {
                            super.onAuthentication(authentication);
                            // Stores the time first and then the string under the two preference
                            // keys, then reports plain success to the caller.
                            TSPUtils.getInstance(TIMBaseManager.getInstance().getContext()).putLong(AUTHENTICATION_TIME, System.currentTimeMillis());
                            TSPUtils.getInstance(TIMBaseManager.getInstance().getContext()).putString(AUTHENTICATION, authentication);
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            if (listener != null) {
                                // The TIMClient error code is replaced with -1; only the message
                                // is passed on.
                                listener.onError(-1, errorMessage);
                            }
                        }
                    });
                }

                @Override
                public void onError(Exception e) {
                    if (listener != null) {
                        listener.onError(-1, e.toString());
                    }
                }
            });
        }
    }


    /**
     * 获取token，成功后回调结果
     *
     * @param userId       用户的唯一标识
     * @param userNickname 用户昵称
     * @param headerUrl    用户头像
     * @param mobile       用户手机号
     * @param extraInfo    用户自定义信息
     * @param listener     连接结果回调
     */
    public void connect(String userId, String userNickname, String headerUrl, String mobile, Map<String, Object> extraInfo, final OnlineConnectResultCallback listener) {
        // Unlike authentication, a blank id is rejected with IllegalArgumentException instead of
        // being generated, and no device fields are added to extraInfo.
        if (TextUtils.isEmpty(userId)) {
            throw new IllegalArgumentException("userId is null");
        }
        // Same reuse and user-switch logic as authentication; after a switch, disConnect has
        // cleared the flag, so the retry reaches the token branch.
        if (isConnected) {
            UserInfo userInfo = OnlineServiceClient.getCurrentUserInfo();
            if (userId.equals(userInfo.getVisitorId()) && isSameString(userNickname, userInfo.getVisitorName()) && isSameString(headerUrl, userInfo.getHeaderUrl())) {
                TLogUtils.d("同一个用户不需要重复进行信息鉴权");
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                TLogUtils.d("信息鉴权:切换用户,老用户为：" + "userId=" + userInfo.getVisitorId() +
                        ",nickname=" + userInfo.getVisitorName() + ",headerUrl=" + userInfo.getHeaderUrl() +
                        ",新用户为：" + "userId=" + userId + ",nickname=" + userNickname + ",headerUrl=" + headerUrl);
                final String finalUserId = userId;
                final Map<String, Object> finalExtraInfo = extraInfo;
                disConnect(true, false, new OnlineDisconnectListener() {

                    @Override
                    public void onSuccess() {
                        connect(finalUserId, userNickname, headerUrl, mobile, finalExtraInfo, listener);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (listener != null) {
                            // A null exception is reported with an empty message.
                            listener.onError(-1, e != null ? e.getMessage() : "");
                        }
                    }
                });
            }
        } else {
            // On this path only the token is fetched: success is reported as soon as getToken
            // succeeds and TIMClient.connect is not called, so isConnected stays false until a
            // status event changes it.
            OnlineServiceClient.getToken(userId, userNickname, headerUrl, mobile, extraInfo, new GetTokenListener() {

                @Override
                public void onSuccess(TokenInfo tokenInfo) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (listener != null) {
                        listener.onError(-1, e != null ? e.getMessage() : "");
                    }
                }
            });
        }
    }

    /**
     * 断开连接，isReleaseResource 为 true 时释放单例和状态监听
     */
    public void disConnect(final boolean keepPush, final boolean isReleaseResource, final OnlineDisconnectListener listener) {
        // isConnected is cleared before the asynchronous disconnect so the callbacks, such as the
        // retries in authentication and connect, see no session; keepPush is forwarded to
        // TIMClient.disconnect.
        TLogUtils.d("访客主动断开连接，推送服务保留：" + keepPush);
        isConnected = false;
        TIMClient.disconnect(keepPush, new OnlineDisconnectListener() {

            @Override
            public void onSuccess() {
                // The caller is notified first, and the singleton reference and status listener
                // are dropped only afterwards when isReleaseResource is true; a failed disconnect
                // releases nothing, though isConnected stays cleared.
                if (listener != null) {
                    listener.onSuccess();
                }
                if (isReleaseResource) {
                    ConnectHelper.connectHelper = null;
                    OnlineServiceClient.removeOnlineConnectStatusListener(mOnlineConnectStatusListener);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (listener != null) {
                    listener.onFailure(e);
                }
            }
        });
    }

    /**
     * 连接方法
     */
    private void connect(TokenInfo tokenInfo, final boolean autoConnect, final OnlineConnectResultCallback connectResultCallback) {
        // Copies access token, app id and user id from the token info into the options and tags
        // the endpoint id under "endpointId".
        TIMConnectOption connectOption = new TIMConnectOption();
        connectOption.setAccessToken(tokenInfo.getAccessToken());
        connectOption.setAppId(tokenInfo.getAppId());
        connectOption.setUserId(tokenInfo.getUserId());
        connectOption.setTag("endpointId", tokenInfo.getEndpointId());
        TIMClient.connect(connectOption, autoConnect, new TConnectResultCallback() {

            @Override
            public void onSuccess(String authentication) {
                // With autoConnect a success is reported as onSuccess; otherwise the
                // authentication string from TIMClient is handed to onAuthentication.
                if (autoConnect) {
                    if (connectResultCallback != null) {
                        connectResultCallback.onSuccess();
                    }
                } else {
                    if (connectResultCallback != null) {
                        connectResultCallback.onAuthentication(authentication);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (connectResultCallback != null) {
                    // The original error code is passed through here; authentication's callback
                    // then replaces it with -1.
                    connectResultCallback.onError(errorCode, errorMessage);
                }
            }
        });
    }
}
