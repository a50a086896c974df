/*
 * Static entry points that forward SDK calls to two shared managers: initialisation, connecting,
 * disconnecting and listener registration go to the base manager, and sending goes to the message
 * manager. Both connect overloads go through connectReal, which stamps the connect option with the
 * current time before handing it to the base manager. A single holder-created instance keeps the
 * manager references that these static methods use.
 */
package com.tinet.timclientlib;

import android.content.Context;

import com.tinet.timclientlib.callback.TConnectResultCallback;
import com.tinet.timclientlib.callback.TSendMessageCallback;
import com.tinet.timclientlib.listener.TIMConnectStatusListener;
import com.tinet.timclientlib.listener.TIMDisconnectListener;
import com.tinet.timclientlib.listener.TIMReceiveMessageListener;
import com.tinet.timclientlib.manager.TIMBaseManager;
import com.tinet.timclientlib.manager.TIMMessageManager;
import com.tinet.timclientlib.model.options.TIMConnectOption;
import com.tinet.timclientlib.model.options.TIMInitOption;
import com.tinet.timclientlib.model.options.TIMMessageSendOption;

public class TIMClient {
    /**
     * Captured once when the single TIMClient instance is built; init, connect, disconnect and
     * both listener setters are routed through this reference.
     */
    private TIMBaseManager mTimBaseManager = TIMBaseManager.getInstance();
    private final TIMMessageManager mTimMessageManager = TIMMessageManager.getInstance();

    /**
     * The instance is created when this holder class is first initialised, which happens on the
     * first static call that reads sInstance; JVM class initialisation ensures that creation runs
     * once.
     */
    static class SingletonHolder {
        static TIMClient sInstance = new TIMClient();
    }

    /**
     * TIM初始化
     */
    public static void init(Context context, TIMInitOption option) {
        SingletonHolder.sInstance.mTimBaseManager.init(context, option);
    }

    /**
     * 进行连接
     *
     * @param connectOption TIM 连接参数
     * @param tConnectResultCallback TIM 连接回调
     */
    public static void connect(TIMConnectOption connectOption, TConnectResultCallback tConnectResultCallback) {
        // Defaults createNew to false, so this overload does not ask for a new session.
        connect(connectOption, false, tConnectResultCallback);
    }

    /**
     * 进行连接
     *
     * @param createNew 是否创建新会话 true：创建 false：不创建
     * @param connectOption TIM 连接参数
     * @param tConnectResultCallback TIM 连接回调
     */
    public static void connect(TIMConnectOption connectOption, boolean createNew, TConnectResultCallback tConnectResultCallback) {
        connectReal(connectOption, createNew, tConnectResultCallback);
    }

    /**
     * 断开连接
     *
     * @param createNew true： 断开时直接清楚当前会话消息
     * @param tDisConnectListener 断开连接回调
     */
    public static void disconnect(boolean createNew, TIMDisconnectListener tDisConnectListener) {
        SingletonHolder.sInstance.mTimBaseManager.disconnect(createNew, tDisConnectListener);
    }

    /**
     * TIM 接收消息回调注册
     *
     * @param msgListener 消息接收回调
     */
    public static void setTIMReceiveMessageListener(TIMReceiveMessageListener msgListener) {
        SingletonHolder.sInstance.mTimBaseManager.setReceiveMessageListener(msgListener);
    }

    /**
     * TIM 连接状态回调注册
     *
     * @param connectStatusListener 连接状态回调
     */
    public static void setTIMConnectStatusListener(TIMConnectStatusListener connectStatusListener) {
        SingletonHolder.sInstance.mTimBaseManager.setTIMConnectStatusListener(connectStatusListener);
    }

    /**
     * TIM 发送消息
     *
     * @param timMessageSendOption 消息发送参数
     * @param sendMessageCallback 消息发送回调
     */
    public static void sendMessage(TIMMessageSendOption timMessageSendOption, TSendMessageCallback sendMessageCallback) {
        SingletonHolder.sInstance.mTimMessageManager.sendMessage(timMessageSendOption, sendMessageCallback);
    }

        /**
         * 进行连接
         *
         * @param connectOption TIM 连接参数
         * @param createNew     是否创建新会话 true：创建 false：不创建
         * @param tConnectResultCallback TIM 连接回调
         */
    private static void connectReal(TIMConnectOption connectOption, boolean createNew, TConnectResultCallback tConnectResultCallback) {
        // Writes the current epoch milliseconds, as a string, into the caller's option under a tag
        // key; the option itself is changed, so reusing it for a later connect overwrites the tag
        // with the newer time, and a null option throws here before the manager is reached.
        connectOption.setTag("TIM_KEY_TIME_MILLIS", String.valueOf(System.currentTimeMillis()));
        SingletonHolder.sInstance.mTimBaseManager.connect(connectOption, createNew, tConnectResultCallback);
    }

    public static TIMClient getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Reads the base manager singleton directly rather than through the holder, so this call does
     * not itself create the TIMClient instance.
     */
    public static TIMConnectOption getConnectOption() {
        return TIMBaseManager.getInstance().getConnectOption();
    }


}
