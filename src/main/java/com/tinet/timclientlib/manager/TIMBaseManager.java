/*
 * Holds the SDK's process-wide session state: the context and init option from init, the connect
 * option kept after a successful login, and the receive-message and connection-status listeners
 * that the other managers read through getInstance. connect checks its option, then posts a signed
 * login request; a good reply yields subscribe and publish topics that are passed to
 * TIMMqttManager, and failed attempts are retried through a shared counter before the caller's
 * callback sees the error. disconnect posts a signed logout request and then clears
 * TIMMessageManager's queue and drops the MQTT link, on success and on failure alike. init must
 * run before connect or disconnect, since both read the stored context or init option.
 */
package com.tinet.timclientlib.manager;

import android.content.Context;

import com.tinet.timclientlib.callback.TConnectResultCallback;
import com.tinet.timclientlib.common.constans.TUrlConstants;
import com.tinet.timclientlib.common.enums.TResultCode;
import com.tinet.timclientlib.common.http.TCallBackUtil;
import com.tinet.timclientlib.common.http.THttpParameterUtils;
import com.tinet.timclientlib.common.http.TOkhttpUtil;
import com.tinet.timclientlib.listener.TIMConnectStatusListener;
import com.tinet.timclientlib.listener.TIMDisconnectListener;
import com.tinet.timclientlib.listener.TIMReceiveMessageListener;
import com.tinet.timclientlib.model.options.TIMConnectOption;
import com.tinet.timclientlib.model.options.TIMInitOption;
import com.tinet.timclientlib.utils.THashUtils;
import com.tinet.timclientlib.utils.TLogUtils;
import com.tinet.timclientlib.utils.TNetWorkUtil;
import com.tinet.timclientlib.utils.TOperatorLog;
import com.tinet.timclientlib.utils.TStringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.tinet.http.okhttp3.Call;

/**
 * 链接管理器
 */
public class TIMBaseManager {

    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 初始化配置
     */
    private TIMInitOption mInitOption;
    /**
     * 连接配置
     */
    private TIMConnectOption mConnectOption;
    /**
     * 初始化状态 如果已经初始化化过则不会初始化
     */
    private boolean mInitStatus = false;
    /**
     * 接收到消息的回调
     */
    private TIMReceiveMessageListener sReceiveMessageListener;
    /**
     * 连接状态监听
     */
    private TIMConnectStatusListener sConnectStatusListener;

    /**
     * Wrapper around the caller's callback, created by the latest connect call; a failed attempt
     * re-sends the login with whatever this field holds at that moment.
     */
    private TConnectResultCallback resultCallback;
    /**
     * Count of failed login attempts for the current connect call; reset to 0 when connect starts,
     * on success, and after the error is finally passed to the caller.
     */
    private int reConnect = 0;

    /**
     * The instance is built when the holder class is first used, which happens through this call.
     */
    public static TIMBaseManager getInstance() {
        return SingletonHolder.sInstance;
    }

    static class SingletonHolder {
        static TIMBaseManager sInstance = new TIMBaseManager();
    }

    /**
     * 初始化操作
     *
     * @param context
     * @param initOption
     */
    public void init(Context context, TIMInitOption initOption) {
        // Logs on every call, while the logger setup below happens only once.
        TLogUtils.i("init initOption:" + TStringUtils.
                getObjectToMapObject(initOption).toString());

        // Context and options are replaced on every call, so a later init changes settings such as
        // the API URL used by later requests.
        mContext = context;
        mInitOption = initOption;

        // initTLog reads mInitOption, so it must run after the assignment above; because of the
        // flag, the log switch is taken only from the first init's option.
        if (!mInitStatus) {
            initTLog();
        }

        mInitStatus = true;
    }

    /**
     * Overload that always asks for the MQTT connection to be opened after login.
     */
    public void connect(TIMConnectOption connectOption, TConnectResultCallback tConnectResultCallback) {
        connect(connectOption, true, tConnectResultCallback);
    }

    /**
     * 链接操作
     *
     * @param connectOption
     */
    public void connect(final TIMConnectOption connectOption, final boolean isAutoConnect, final TConnectResultCallback tConnectResultCallback) {

        // Checks run in the order appId, accessToken, userId, then network; the first failure goes
        // to onErrorHandler with the field name filled into the INVALID_PARAMETER description, and
        // no request is sent.
        if (TStringUtils.isEmpty(connectOption.getAppId())) {
            tConnectResultCallback.onErrorHandler(TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "appId"));
            return;
        }

        if (TStringUtils.isEmpty(connectOption.getAccessToken())) {
            tConnectResultCallback.onErrorHandler(TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "accessToken"));
            return;
        }

        if (TStringUtils.isEmpty(connectOption.getUserId())) {
            tConnectResultCallback.onErrorHandler(TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "userId"));
            return;
        }

        // Uses the context stored by init, so init must have run first.
        if (!TNetWorkUtil.isNetworkConnected(TIMBaseManager.getInstance().getContext())) {
            tConnectResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "网络异常"));
            return;
        }

        TLogUtils.i("connect connectOption:" + TStringUtils.
                getObjectToMapObject(connectOption).toString());

        // Starts a fresh retry budget even if an earlier connect call left the counter above 0.
        reConnect = 0;

        // Retry wrapper: each failure raises the counter, and while it is at most 3 the login is
        // sent again; failures 1, 2 and 3 each trigger a retry and the fourth (counter 4) reaches
        // the caller, so one call makes at most four attempts.
        resultCallback  = new TConnectResultCallback() {
            @Override
            public void onSuccess(String object) {
                tConnectResultCallback.onSuccessHandler(object);
                reConnect = 0;
            }

            @Override
            public void onError(int code, String errorMsg) {
                reConnect++;
                if (reConnect > 3) {
                    tConnectResultCallback.onErrorHandler(code, errorMsg);
                    reConnect = 0;
                } else {
                    // Stamps the option with the current time before each retry, so every retry's
                    // option holds a fresh value under this tag.
                    connectOption.setTag("TIM_KEY_TIME_MILLIS", System.currentTimeMillis() + "");
                    TLogUtils.i("start reconnect :" + TStringUtils.getObjectToMapObject(connectOption).toString());
                    TIMBaseManager.this.requestApiLogin(connectOption, isAutoConnect, resultCallback);
                }
            }
        };

        requestApiLogin(connectOption, isAutoConnect, resultCallback);
    }


    /**
     * 断开连接
     *
     * @param isReceivePush 是否继续接收推送消息
     */
    public void disconnect(final boolean isReceivePush, final TIMDisconnectListener listener) {
        // The logout request is only sent when a login has stored a connect option with a user id;
        // otherwise the listener is told of success at once, with no network call and no MQTT
        // teardown.
        if (getInstance().getConnectOption() != null && !TStringUtils.isEmpty(getInstance().getConnectOption().getUserId())) {
            requestApiLoginOut(isReceivePush, listener);
        } else {
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }

    public Context getContext() {
        return mContext;
    }

    public TIMInitOption getInitOption() {
        return mInitOption;
    }

    public TIMConnectOption getConnectOption() {
        return mConnectOption;
    }

    public void setReceiveMessageListener(TIMReceiveMessageListener messageListener) {
        sReceiveMessageListener = messageListener;
    }

    public TIMReceiveMessageListener getsReceiveMessageListener() {
        return sReceiveMessageListener;
    }

    public void setTIMConnectStatusListener(TIMConnectStatusListener connectStatusListener) {
        sConnectStatusListener = connectStatusListener;
    }

    public TIMConnectStatusListener getConnectStatusListener() {
        return sConnectStatusListener;
    }


    /**
     * 初始化日志输出
     */
    private void initTLog() {
        new TLogUtils.Builder()
                .setGlobalTag("---TIMSDK---")
                .setContext(mContext)
                .setLogSwitch(mInitOption.isDebug());
    }

    /**
     * True only when MQTT reports connected, both option objects are set and the stored connect
     * option has a non-empty user id; TIMMessageManager checks this before it publishes.
     */
    public boolean checkLoginStatus() {
        if (!TIMMqttManager.getInstance().isConnectStatus() ||
                mConnectOption == null ||
                mInitOption == null ||
                TStringUtils.isEmpty(mConnectOption.getUserId())) {
            return false;
        }
        return true;
    }

    /**
     * 调用登录接口
     *
     * @param callback
     */
    private void requestApiLogin(TIMConnectOption connectOption, TConnectResultCallback callback) {
        // Overload that defaults to opening the MQTT connection after a successful login.
        requestApiLogin(connectOption, true, callback);
    }

    /**
     * 调用登录接口
     */
    private void requestApiLogin(final TIMConnectOption connectOption, final boolean isAutoConnect, final TConnectResultCallback tConnectResultCallback) {
        // The request body is the connect option's fields as a map, passed through
        // generatorSignature; the map it returns is the one posted.
        Map map = TStringUtils.getObjectToMap(connectOption);

        map = THttpParameterUtils.generatorSignature(getContext(), map, connectOption);

        TOkhttpUtil.okHttpPost(mInitOption.getApiUrl() + TUrlConstants.USER_LOGIN,
                map,
                new TCallBackUtil.TCallBackJSONObject() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        tConnectResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), e.toString()));
                    }

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (jsonObject == null) {
                            TLogUtils.i("requestApiLogin:\n, 返回 jsonObject == null");
                            tConnectResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "jsonObject == null"));
                        } else {
                            try {
                                TLogUtils.i("requestApiLogin:\n" + jsonObject.toString());

                                // A missing "result", "data" or "mqtt" key throws JSONException,
                                // which the catch below reports to the callback as FAILED with the
                                // exception text.
                                int result = jsonObject.getInt("result");
                                if (result == 0) {
                                    // Stored before the topics are read because
                                    // getRandPublishTopic looks up the user id through
                                    // getConnectOption; it stays stored even if the topic check
                                    // below fails.
                                    mConnectOption = connectOption;

                                    String[] subTopics = getSubTopics(jsonObject);
                                    String pubTopics = getRandPublishTopic(jsonObject);
                                    JSONObject mqtt = jsonObject.getJSONObject("data").getJSONObject("mqtt");

                                    // The login is only usable if at least one subscribe topic and
                                    // a non-empty publish topic came back; otherwise the caller
                                    // gets a FAILED error described as a subscription failure.
                                    if (subTopics != null && subTopics.length > 0 && TStringUtils.isNotEmpty(pubTopics)) {
                                        // With auto-connect, the outcome is left to
                                        // TIMMqttManager, which receives the same callback;
                                        // without it, the raw login JSON is returned as success
                                        // and no MQTT link is opened here.
                                        if (isAutoConnect) {
                                            TIMMqttManager.getInstance().initMqtt(subTopics, pubTopics, mqtt, tConnectResultCallback);
                                        } else if (tConnectResultCallback != null) {
                                            tConnectResultCallback.onSuccess(jsonObject.toString());
                                        }
                                    } else {
                                        tConnectResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "订阅失败"));
                                    }

                                } else {
                                    // For a non-zero result, the server's "description" text goes
                                    // into the error message.
                                    tConnectResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), jsonObject.getString("description")));
                                }
                            } catch (JSONException e) {
                                tConnectResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), e.toString()));
                                TLogUtils.e(e.toString());
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 调用登录出接口
     */
    private void requestApiLoginOut(final boolean isReceivePush, final TIMDisconnectListener listener) {
        // The logout body carries isReceivePush as the text "true" or "false" before signing.
        Map<String, String> map = new HashMap<>();
        map.put("isReceivePush", String.valueOf(isReceivePush));

        THttpParameterUtils.generatorSignature(map);

        String loginOutApi = mInitOption.getApiUrl() + TUrlConstants.USER_LOGIN_OUT;
        // Records the disconnect request, with its URL and parameters, through TOperatorLog before
        // it is sent.
        TOperatorLog.upload(TIMBaseManager.getInstance().getConnectOption(), TOperatorLog.OPERATION_DISCONNECT, "请求接口", null, loginOutApi, map);

        TOkhttpUtil.okHttpPost(loginOutApi,
                map,
                new TCallBackUtil.TCallBackJSONObject() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        // Pending sends and their callbacks are cleared without being called, so
                        // messages still queued get no final status after a disconnect.
                        TIMMessageManager.getInstance().clearUnSendMessageAndListener();
                        TLogUtils.e("下线失败:" + e.toString());
                        //即使api调用失败也需要调用MQTT断开的方法
                        TIMMqttManager.getInstance().disconnectMqtt();

                        if (listener != null) {
                            listener.onFailure(e);
                        }
                    }

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Any HTTP response, whatever it contains, is treated as a finished
                        // logout: the queue is cleared, MQTT is dropped and the listener gets
                        // onSuccess.
                        TIMMessageManager.getInstance().clearUnSendMessageAndListener();
                        TLogUtils.i("下线成功:" + jsonObject);
                        TIMMqttManager.getInstance().disconnectMqtt();

                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                });
    }

    /**
     * 获取订阅主题名
     *
     * @param jsonObject
     * @return
     */
    private String[] getSubTopics(JSONObject jsonObject) {
        // Returns null when result is non-zero or parsing fails, and an empty array for an empty
        // "subTopics"; the login handler rejects both.
        String[] subTopics = null;
        try {
            int result = jsonObject.getInt("result");
            if (result == 0) {//成功
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("subTopics");
                subTopics = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    subTopics[i] = jsonArray.getString(i);
                }
            }
        } catch (JSONException e) {
            TLogUtils.e(e.toString());
        }
        return subTopics;
    }

    /**
     * 计算当前用户发送消息哈希所对应的主题名
     *
     * @param jsonObject
     * @return
     */
    private String getRandPublishTopic(JSONObject jsonObject) {
        // Returns "" when result is non-zero or parsing fails, which the login handler treats as a
        // subscription failure.
        String pubTopic = "";
        try {
            int result = jsonObject.getInt("result");
            if (result == 0) {//成功
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("pubTopics");
                String[] pubTopics = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    pubTopics[i] = (String) jsonArray.get(i);
                }

                //根据服务端配置的网关数量来初始化
                THashUtils.initGateWayServer(pubTopics);
                // The gateway set is rebuilt from this reply's topic list, then one topic is
                // picked from it using the stored user id.
                pubTopic = THashUtils.getGateWayServer(getConnectOption().getUserId());
            }
        } catch (JSONException e) {
            TLogUtils.e(e.toString());
        }

        return pubTopic;
    }


}
