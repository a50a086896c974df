/*
 * Keeps one MQTT-over-SSL session for the IM client. initMqtt reads credentials from a JSON
 * object, builds the client with its callback and connects. A successful connect subscribes the
 * configured topics, and a successful subscribe starts the ping timer and reports success to the
 * caller's callback. Every arriving payload is handed to TIMMessageDistributionManager. Lost
 * connections, failed connects or subscribes, and publishes made while offline all set or check
 * the shared status value and schedule a one-second polling runnable on mHandler. That runnable
 * keeps calling startReconnect until a connect attempt actually begins.
 */
package com.tinet.timclientlib.manager;

import android.os.Handler;
import android.util.Log;

import com.tinet.timclientlib.callback.TConnectResultCallback;
import com.tinet.timclientlib.common.enums.TResultCode;
import com.tinet.timclientlib.model.options.TIMConnectOption;
import com.tinet.timclientlib.utils.TCommonUtils;
import com.tinet.timclientlib.utils.TGetDeviceId;
import com.tinet.timclientlib.utils.TLogUtils;
import com.tinet.timclientlib.utils.TNetWorkUtil;
import com.tinet.timclientlib.utils.TOperatorLog;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.tinet.paho.android.service.MqttAndroidClient;
import org.tinet.paho.client.mqttv3.DisconnectedBufferOptions;
import org.tinet.paho.client.mqttv3.IMqttActionListener;
import org.tinet.paho.client.mqttv3.IMqttDeliveryToken;
import org.tinet.paho.client.mqttv3.IMqttMessageListener;
import org.tinet.paho.client.mqttv3.IMqttToken;
import org.tinet.paho.client.mqttv3.MqttCallbackExtended;
import org.tinet.paho.client.mqttv3.MqttConnectOptions;
import org.tinet.paho.client.mqttv3.MqttException;
import org.tinet.paho.client.mqttv3.MqttMessage;

/**
 * IM连接MQTT
 */

public class TIMMqttManager {

    // 连接状态 0默认 -1 表示需要重连 -2表示连接中 1表示连接
    private static int mConnectStatus = 0;
    /**
     * Values for mConnectStatus. The field is static, so every instance reads and writes the same
     * status, while the client and handler belong to each instance.
     */
    private static final int MQTT_CONNECT_DEFAULT = 0;
    private static final int MQTT_CONNECT_ING = -2;
    private static final int MQTT_CONNECT_NEED_RECONNECT = -1;
    private static final int MQTT_CONNECT_SUCCESS = 1;

    //ping心跳
    private static final String PING = "[PING]";

    // Qualities of Service 消息的服务质量 发布消息的传输保证 0:至多分发一次 1:至少分发一次  2:仅分发一次
    private final int MQTT_DEFAULT_QOS = 2;
    /**
     * Pings use QoS 1, while topic subscriptions in subscribeToTopic and addSubscribeToTopic use
     * QoS 2.
     */
    private final int MQTT_DEFAULT_QOS_PING = 1;

    //定时器时间
    private final int PING_TIMER_TIME = 60 * 1000;
    /**
     * Both delays are in milliseconds for mHandler.postDelayed: 60000 between pings and 1000
     * between reconnect checks.
     */
    private final int CHECK_RECONNECT_TIME = 1 * 1000;

    /**
     * These are filled by parseMqttParameters before the client is built. If any JSON key is
     * missing, the fields read after the failing key keep their earlier values, which start as
     * null.
     */
    private String clientId;
    private String clientEndPoint;
    private String username;
    private char[] passwords;
    private String mPubTopic;
    /**
     * Built by startSendPing as "[PING]|appId|userId|deviceId". For example, app "a1", user "u7"
     * and device "d9" give "[PING]|a1|u7|d9".
     */
    private String publishPingMessage;
    private String[] mSubTopics;
    /**
     * Gates the ping loop. It starts true, so disconnectMqtt also tears down a client whose pings
     * were never started.
     */
    private boolean mPingFlag = true;

    private TConnectResultCallback mTConnectResultCallback;

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance. Both
     * the ping and reconnect runnables run on that thread.
     */
    private Handler mHandler = new Handler();
    MqttAndroidClient mqttAndroidClient;

    /**
     * The order matters: the parameters must be parsed before initMqttListener, because the client
     * is built from clientEndPoint and clientId, and connectMqtt needs that client.
     */
    public void initMqtt(String[] subTopic, String pubTopic, JSONObject jsonObject, TConnectResultCallback TConnectResultCallback) {
        this.mSubTopics = subTopic;
        this.mPubTopic = pubTopic;
        this.mTConnectResultCallback = TConnectResultCallback;
        parseMqttParameters(jsonObject);
        initMqttListener();
        connectMqtt();
    }

    private void parseMqttParameters(JSONObject jsonObject) {
        try {
            clientId = jsonObject.getString("clientId");
            clientEndPoint = "ssl://" + jsonObject.getString("clientEndPoint") + ":8883";
            username = jsonObject.getString("username");
            String pwd = jsonObject.getString("password");
            passwords = pwd.toCharArray();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initMqttListener() {
        //初始化
        mqttAndroidClient = new MqttAndroidClient(TIMBaseManager.getInstance().getContext().getApplicationContext(), clientEndPoint, clientId);
        mqttAndroidClient.setCallback(new MqttCallbackExtended() {
            //连接成功的回调
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                // This is the only place the status becomes MQTT_CONNECT_SUCCESS, so
                // isConnectStatus stays false until the library reports the completed connect.
                mConnectStatus = MQTT_CONNECT_SUCCESS;
                if (reconnect) {
                    // On a reconnect the topics are subscribed again here, because connectMqtt
                    // uses a clean session and the server keeps no earlier subscriptions.
                    subscribeToTopic();
                    TLogUtils.i("Reconnected to : " + serverURI);
                    if (TIMBaseManager.getInstance().getConnectStatusListener() != null) {
                        TIMBaseManager.getInstance().getConnectStatusListener().onReconnected();
                    }
                } else {
                    TLogUtils.i("Connected to: " + serverURI);
                    if (TIMBaseManager.getInstance().getConnectStatusListener() != null) {
                        TIMBaseManager.getInstance().getConnectStatusListener().onConnected();
                    }
                }
            }

            //连接断开的回调
            @Override
            public void connectionLost(Throwable cause) {
                mConnectStatus = MQTT_CONNECT_NEED_RECONNECT;
                if (TIMBaseManager.getInstance().getConnectStatusListener() != null) {
                    TIMBaseManager.getInstance().getConnectStatusListener().onDisconnected();
                }
                // Reconnect polling is scheduled only when a cause is given. With a null cause the
                // status still becomes -1, but nothing polls until another path calls
                // startReconnectChecking.
                if (cause != null) {
                    TLogUtils.i("The Connection was lost:" + cause.toString());
                    TLogUtils.e(" connectionLost error 异常断开 尝试重连 ：" + cause.toString());
                    startReconnectChecking();
                }
            }

            //接收到消息的回调
            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                if (null != message && null != message.getPayload()) {
                    // The payload bytes are decoded with the platform default charset before being
                    // dispatched.
                    String msg = new String(message.getPayload());
                    TLogUtils.i("Message Arrived: \n topic:" + topic + " \nmessage: \n" + msg);
                    //分发信息
                    TIMMessageDistributionManager.getInstance().distributionMessage(msg);
                }
            }

            //消息成功发送后到达broker的回调
            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
    }

    private void connectMqtt() {
        TLogUtils.i("mqtt start connect:");
        if (TIMBaseManager.getInstance().getConnectStatusListener() != null) {
            TIMBaseManager.getInstance().getConnectStatusListener().onConnecting();
        }
        MqttConnectOptions options = new MqttConnectOptions();
        // Automatic reconnect is off, so reconnection relies only on mReconnectMqttRunnable. The
        // keep-alive interval is 30 seconds.
        options.setAutomaticReconnect(false);
        options.setCleanSession(true);
        options.setKeepAliveInterval(30);
        options.setUserName(username);
        options.setPassword(passwords);

        // A null client returns without calling the result callback. An already-connected client
        // reports success at once without connecting again.
        if (mqttAndroidClient == null) {
            TLogUtils.e("mqttAndroidClient is null ");
            return;
        } else if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
            mTConnectResultCallback.onSuccessHandler(TIMBaseManager.getInstance().getConnectOption().getUserId());
            return;
        }
        try {
            mqttAndroidClient.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    TLogUtils.i("mqtt connect onSuccess");
                    DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                    disconnectedBufferOptions.setBufferEnabled(true);
                    // While disconnected, up to 100 publishes are held in memory only. Because
                    // deleteOldest is false, later publishes are refused instead of displacing the
                    // oldest held ones.
                    disconnectedBufferOptions.setBufferSize(100);
                    disconnectedBufferOptions.setPersistBuffer(false);
                    disconnectedBufferOptions.setDeleteOldestMessages(false);
                    if (null != mqttAndroidClient) {
                        mqttAndroidClient.setBufferOpts(disconnectedBufferOptions);
                    }
                    subscribeToTopic();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    // Marking the status -1 is what lets mReconnectMqttRunnable act. Without it
                    // the scheduled check would do nothing.
                    mConnectStatus = MQTT_CONNECT_NEED_RECONNECT;
                    exception.printStackTrace();
                    TLogUtils.e("Failed to connect to 尝试重连: \n" + exception.toString());
                    startReconnectChecking();
                }
            });

        } catch (MqttException e) {
            TLogUtils.e("mqtt connect error:" + e.toString());
            // A synchronous exception from connect reports failure to the caller and does not
            // schedule a reconnect, unlike the asynchronous onFailure path.
            mTConnectResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "连接失败，请重新登录"));
            e.printStackTrace();
        }
    }

    private void subscribeToTopic() {
        // Every subscribed topic gets the same QoS 2. For example, three topics give {2, 2, 2}.
        int[] qos = new int[mSubTopics.length];
        Arrays.fill(qos, MQTT_DEFAULT_QOS);
        if (mqttAndroidClient == null) {
            TLogUtils.e("subscribeToTopic error : mqttAndroidClient is null ");
            mTConnectResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "连接失败，请重新登录"));
            return;
        }
        try {
            // Existing subscriptions are dropped first, so a resubscribe after a reconnect starts
            // from a known state.
            mqttAndroidClient.unsubscribe(mSubTopics);
            mqttAndroidClient.subscribe(mSubTopics, qos, null, new IMqttActionListener() {
                //成功订阅该主题的回调
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    TLogUtils.i("Subscribed:" + Arrays.toString(asyncActionToken.getTopics()));
                    try {
                        // Success is reported only after startSendPing runs. If building the ping
                        // string throws, for example because getConnectOption returns null, the
                        // caller gets an error instead.
                        startSendPing();
                        mTConnectResultCallback.onSuccessHandler(TIMBaseManager.getInstance().getConnectOption().getUserId());
                    } catch (Exception e) {
                        TLogUtils.e("subscribe error:" + e.toString());
                        mTConnectResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "连接失败，请重新登录"));
                    }
                }

                //检查对主题的订阅失败
                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    TLogUtils.i("Failed to subscribe topics:" + Arrays.toString(asyncActionToken.getTopics()));
                    if (exception != null) {
                        TLogUtils.i("Failed to subscribe" + exception.toString());
                        mTConnectResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "连接失败，请重新登录"));
                    }
                    // Reconnect polling is scheduled after any subscribe failure, but it only acts
                    // if the status is -1 when the timer fires.
                    startReconnectChecking();
                }
            });
            //订阅主题携带回调
            IMqttMessageListener[] messageListeners = new IMqttMessageListener[mSubTopics.length];
            // Arrays.fill puts one shared listener instance into every slot, so all topics decode
            // and dispatch messages the same way.
            Arrays.fill(messageListeners, new IMqttMessageListener() {
                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    if (null != message && null != message.getPayload()) {
                        String msg = new String(message.getPayload());
                        TLogUtils.i("Message Arrived: \n topic:" + topic + " \nmessage: \n" + msg);
                        //分发信息
                        TIMMessageDistributionManager.getInstance().distributionMessage(msg);
                    }
                }
            });
            // This second subscribe attaches per-topic message listeners. Success reporting and
            // the ping start come only from the listener-based subscribe above.
            mqttAndroidClient.subscribe(mSubTopics, qos, messageListeners);
        } catch (MqttException e) {
            TLogUtils.e("mqtt subscribe error:" + e.toString());
            mTConnectResultCallback.onErrorHandler(TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), "连接失败，请重新登录"));
            e.printStackTrace();
        }
    }

    /**
     * Adds one topic at QoS 2 to the live client. Failures are only logged and never reach
     * mTConnectResultCallback.
     */
    public void addSubscribeToTopic(String topic) {
        if (mqttAndroidClient == null) {
            TLogUtils.e("addSubscribeToTopic error : mqttAndroidClient is null ");
            return;
        }
        try {
            mqttAndroidClient.subscribe(topic, MQTT_DEFAULT_QOS, null, new IMqttActionListener() {
                //成功订阅该主题的回调
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    TLogUtils.i("Subscribed:" + Arrays.toString(asyncActionToken.getTopics()));
                }

                //检查对主题的订阅失败
                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    TLogUtils.i("Failed to subscribe topics:" + Arrays.toString(asyncActionToken.getTopics()));
                    if (exception != null) {
                        TLogUtils.i("Failed to subscribe" + exception.toString());
                    }
                }
            });
            //订阅主题携带回调
            mqttAndroidClient.subscribe(topic, MQTT_DEFAULT_QOS, new IMqttMessageListener() {
                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    String msg = new String(message.getPayload());
                    TLogUtils.i("Message Arrived: \n topic:" + topic + " \nmessage: \n" + msg);
                    //分发信息
                    TIMMessageDistributionManager.getInstance().distributionMessage(msg);
                }
            });
        } catch (MqttException e) {
            TLogUtils.e("mqtt addSubscribeToTopic error:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * The unsubscribe is asynchronous. Its result is only logged, and the topic is not removed
     * from mSubTopics, so subscribeToTopic will subscribe it again.
     */
    public void unSubscribeToTopic(String topic) {
        if (mqttAndroidClient == null) {
            TLogUtils.e("unSubscribeToTopic error : mqttAndroidClient is null ");
            return;
        }
        try {
            mqttAndroidClient.unsubscribe(topic, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    TLogUtils.i("unsubscribe: \n topic:" + topic);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    TLogUtils.e("unsubscribe fail: \n topic:" + topic);
                }
            });
        } catch (MqttException e) {
            TLogUtils.e("unsubscribe fail: " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * publish ping
     */
    private void publishPingMessage(String message) {
        MqttMessage msg = new MqttMessage();
        msg.setPayload(message.getBytes());
        // A null client stops the ping without scheduling a reconnect. A client that exists but is
        // disconnected triggers reconnect polling instead.
        if (mqttAndroidClient == null) {
            TLogUtils.e("mqttAndroidClient is null ");
            return;
        } else if (mqttAndroidClient.isConnected()) {
            Log.i("---Tinet---",TCommonUtils.getDate(System.currentTimeMillis()) + ":" + message);
            try {
                // The ping is sent to mPubTopic with QoS 1 and is not retained. The application
                // context is passed as the user context and no delivery listener is given.
                mqttAndroidClient.publish(mPubTopic, message.getBytes(), MQTT_DEFAULT_QOS_PING, false, TIMBaseManager.getInstance().getContext(), null);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        } else {
            startReconnectChecking();
        }
    }

    /**
     * publish message
     */
    public void publishMessage(String message) {
        MqttMessage msg = new MqttMessage();
        msg.setPayload(message.getBytes());
        if (mqttAndroidClient == null) {
            TLogUtils.e("mqttAndroidClient is null ");
            return;
        } else if (mqttAndroidClient.isConnected()) {
            TLogUtils.i("mPubTopic:" + mPubTopic + "\npublishMessage:\n" + message);
            try {
                // This uses the single-argument publish, so QoS and retained come from the
                // MqttMessage's own defaults rather than MQTT_DEFAULT_QOS.
                mqttAndroidClient.publish(mPubTopic, msg);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        } else {
            TLogUtils.e(" messages publish error 尝试重连");
            startReconnectChecking();
        }
    }

    Runnable mPingRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reschedules itself every 60 seconds whether or not the publish
            // succeeded. Only clearing mPingFlag or removing the callback stops it.
            if (mPingFlag) {
                publishPingMessage(publishPingMessage);
                mHandler.postDelayed(this, PING_TIMER_TIME);
            }
        }
    };

    /**
     * scheduled mode check mqtt connect status before service connecting,
     * if not connect try to reconnect
     */
    Runnable mReconnectMqttRunnable = new Runnable() {
        @Override
        public void run() {
            // Polling continues only while the status is -1. When startReconnect actually begins a
            // connect, it sets -2, so the next tick posts nothing. When the app is in the
            // background or offline, the status stays -1 and the check repeats every second.
            if (mConnectStatus == MQTT_CONNECT_NEED_RECONNECT) {
                startReconnect();
                mHandler.postDelayed(this, CHECK_RECONNECT_TIME);
            }
        }
    };

    public void startReconnectChecking() {
        // Removing the pending runnable before posting merges repeated calls into a single check
        // one second after the latest call.
        mHandler.removeCallbacks(mReconnectMqttRunnable);
        mHandler.postDelayed(mReconnectMqttRunnable, CHECK_RECONNECT_TIME);
    }

    /**
     * 断线重连
     */
    public void startReconnect() {
        // A reconnect is tried only when the app is in the foreground and the network is up.
        // Otherwise nothing changes, and the polling runnable retries.
        if (TCommonUtils.isForeground(TIMBaseManager.getInstance().getContext()) && TNetWorkUtil.isNetworkConnected(TIMBaseManager.getInstance().getContext().getApplicationContext())) {
            TLogUtils.i("mqtt服务连接中:");
            mConnectStatus = MQTT_CONNECT_ING;
            TIMConnectOption connectOption = TIMBaseManager.getInstance().getConnectOption();
            if (connectOption != null) {
                // The current time is written into the connect option's tag before the option is
                // uploaded as both tag and content of a reconnect operation log.
                connectOption.setTag("TIM_KEY_TIME_MILLIS", String.valueOf(System.currentTimeMillis()));
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put(TOperatorLog.KEY_TAG, connectOption);
                hashMap.put(TOperatorLog.KEY_OPERATION, TOperatorLog.OPERATION_CONNECT);
                hashMap.put(TOperatorLog.KEY_STEP, "服务重接");
                hashMap.put(TOperatorLog.KEY_CONTENT, connectOption);
                TOperatorLog.upload(hashMap);
            }
            if (TIMBaseManager.getInstance().getConnectStatusListener() != null) {
                TIMBaseManager.getInstance().getConnectStatusListener().onReConnecting();
            }
            // connectMqtt reuses the existing client and stored credentials. If the client was
            // nulled by disconnectMqtt, it only logs and returns.
            connectMqtt();
        } else {
            Log.i("---Tinet---","应用处于后台或网络异常，暂时无法重连");
        }
    }

    public void startSendPing() {
        mPingFlag = true;
        // Needs a non-null connect option from TIMBaseManager. A null one throws here before any
        // ping is scheduled.
        publishPingMessage = PING + "|" + TIMBaseManager.getInstance().getConnectOption().getAppId() + "|" + TIMBaseManager.getInstance().getConnectOption().getUserId() + "|" + TGetDeviceId.getDeviceId(TIMBaseManager.getInstance().getContext());
        // Removing any queued ping before posting keeps only one ping loop, and the first ping
        // goes out at once.
        mHandler.removeCallbacks(mPingRunnable);
        mHandler.post(mPingRunnable);
    }

    public void disconnectMqtt() {
        // Reconnect polling is cancelled first, and a pending -1 status is reset so later checks
        // will not reconnect.
        mHandler.removeCallbacks(mReconnectMqttRunnable);
        if (mConnectStatus == MQTT_CONNECT_NEED_RECONNECT) {
            mConnectStatus = MQTT_CONNECT_DEFAULT;
        }
        // Teardown runs only while pings are enabled, so a second call does nothing more. The
        // client is unsubscribed, disconnected and nulled only if it is connected. Otherwise it is
        // kept and the status is left as it was.
        if (mPingFlag) {
            mPingFlag = false;
            if (mPingRunnable != null && mHandler != null) {
                mHandler.removeCallbacks(mPingRunnable);
            }
            if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
                try {
                    mqttAndroidClient.unsubscribe(mSubTopics);
                    mqttAndroidClient.disconnect();
                    // After this the client is null, so connectMqtt and startReconnect cannot
                    // reconnect until initMqtt builds a new client.
                    mqttAndroidClient = null;
                    mConnectStatus = MQTT_CONNECT_DEFAULT;
                    TLogUtils.i("已断开IM服务");
                } catch (MqttException e) {
                    TLogUtils.e(e.toString());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each accessor compares the shared status with one constant, so at most one of the three
     * returns true at any moment.
     */
    public boolean isConnectStatus() {
        return mConnectStatus == MQTT_CONNECT_SUCCESS;
    }

    public boolean isConnectingStatus() {
        return mConnectStatus == MQTT_CONNECT_ING;
    }

    public boolean isNeedToReconnect() {
        return mConnectStatus == MQTT_CONNECT_NEED_RECONNECT;
    }

    public static TIMMqttManager getInstance() {
        return TIMMqttManager.SingletonHolder.sInstance;
    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * and its Handler at that point.
     */
    static class SingletonHolder {
        static TIMMqttManager sInstance = new TIMMqttManager();
    }
}
