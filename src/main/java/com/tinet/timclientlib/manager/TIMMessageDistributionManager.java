/*
 * Decodes text frames received over MQTT and routes them by their leading type tag: send
 * acknowledgements update TIMMessageManager's pending sends, kick-out notices drop the MQTT link
 * when they name this device, and arrived messages are parsed and passed to the receive listener
 * held by TIMBaseManager. Each incoming frame is handled on a new thread of its own.
 * publishMessage builds the outgoing frame and hands it to TIMMqttManager.
 */
package com.tinet.timclientlib.manager;

import android.os.Handler;
import android.os.Looper;

import com.tinet.timclientlib.common.constans.TMessageStatus;
import com.tinet.timclientlib.model.bean.TIMMessage;
import com.tinet.timclientlib.utils.TGetDeviceId;
import com.tinet.timclientlib.utils.TLogUtils;
import com.tinet.timclientlib.utils.TStringUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 消息处理者
 */
public class TIMMessageDistributionManager {

    private static final String MESSAGE = "[MESSAGE]";
    private static final String MESSAGE_ARRIVED = "[MESSAGE ARRIVED]";
    private static final String MESSAGE_ACK = "[MESSAGE ACK]";
    private static final String KICK_OUT = "[KICK OUT]";

    /**
     * Main-thread handler, so the kick-out callback runs on the UI thread and not on the worker
     * thread.
     */
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());

    static class SingletonHolder {
        static TIMMessageDistributionManager sInstance = new TIMMessageDistributionManager();
    }

    public static TIMMessageDistributionManager getInstance() {
        return TIMMessageDistributionManager.SingletonHolder.sInstance;
    }

    public void distributionMessage(final String receiveJsonStr) {
        // One new thread per frame, so frames are not guaranteed to be handled in the order they
        // arrived.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (TStringUtils.isNotEmpty(receiveJsonStr)) {
                    // Fields are separated by '|' and the first is the type tag; frames with any
                    // other tag are ignored.
                    String[] receiveArr = receiveJsonStr.split("\\|");
                    String messageType = receiveArr[0];

                    if (messageType.equals(MESSAGE_ACK)) {
                        detailMessageAck(receiveArr);
                    } else if (messageType.equals(KICK_OUT)) {
                        detailKickOut(receiveArr);
                    } else if (messageType.equals(MESSAGE_ARRIVED) && receiveJsonStr.length() > 18) {
                        //跳过消息类型和其后的分隔符
                        String messageBody = receiveJsonStr.substring(18);
                        // The body starts at offset 18, which is the 17-character tag "[MESSAGE
                        // ARRIVED]" plus the '|' after it; it is cut from the raw string so that a
                        // '|' inside the JSON survives, and the length check keeps it non-empty.
                        detailMessageArrived(messageBody);
                    }
                }
            }
        }.start();
    }

    /**
     * 消息发送状态处理
     *
     * @param receiveArr
     */
    private void detailMessageAck(String[] receiveArr) {
        // Field 3 holds the ack flag and field 4 the local message UUID; only a "true" ack must
        // also carry field 5, the server msgId. Frames with too few fields are logged and dropped.
        if (receiveArr.length < 5) {
            TLogUtils.e("invalid ack message, field count: " + receiveArr.length);
            return;
        }
        int status;
        String msgId;
        String ack = receiveArr[3];
        String messageUUID = receiveArr[4];
        if (ack.equals("true")) {
            if (receiveArr.length < 6) {
                TLogUtils.e("invalid ack message, missing msgId");
                return;
            }
            status = TMessageStatus.MSG_STATUS_SEND_SUCCESS;
            msgId = receiveArr[5];
        } else {
            // Any value other than "true" marks the send as failed, with an empty msgId.
            status = TMessageStatus.MSG_STATUS_SEND_FAIL;
            msgId = "";
        }

        // TIMMessageManager finds the pending send by this UUID and fires its success or error
        // callback.
        TIMMessageManager.getInstance().notifyMessageSendStatus(messageUUID, msgId, status);
    }

    /**
     * 下线处理
     *
     * @param receiveArr
     */
    private void detailKickOut(String[] receiveArr) {
        // Only frames with exactly two fields are handled; field 1 is a bracketed comma list, so
        // "[a,b]" gives the ids "a" and "b", which are compared as they stand with this device's
        // id.
        if (receiveArr.length == 2) {
            String deviceString = receiveArr[1].replace("[", "").replace("]", "");
            List<String> deviceIdArrayList = Arrays.asList(deviceString.split(","));

            String currentDeviceId = TGetDeviceId.getDeviceId(TIMBaseManager.getInstance().getContext());

            //判断列表中是否包含本机的DeviceId
            if (deviceIdArrayList.contains(currentDeviceId)) {
                if (TIMBaseManager.getInstance().getConnectStatusListener() != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TIMBaseManager.getInstance().getConnectStatusListener().onKickOut();
                        }
                    });
                }
                // MQTT is dropped whether or not a status listener is set.
                TIMMqttManager.getInstance().disconnectMqtt();
            }
        }

    }

    /**
     * 收到消息处理
     *
     * @param messageBody
     */
    private void detailMessageArrived(String messageBody) {
        try {
            JSONObject messageJson = new JSONObject(messageBody);
            // A parse error or an exception from the listener is only logged; the message is
            // delivered on this worker thread, not on the main thread.
            TIMMessage message = TIMMessage.fromJson(messageJson);

            if (TIMBaseManager.getInstance().getsReceiveMessageListener() != null && message != null) {
                TIMBaseManager.getInstance().getsReceiveMessageListener().onReceived(message, 0);
            }
        } catch (Exception e) {
            TLogUtils.e("parse json data error :" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * The frame is "[MESSAGE]|<msgFrom>|<message JSON>"; true only means it was handed to
     * TIMMqttManager, not that it was delivered.
     */
    public boolean publishMessage(TIMMessage message) {
        if (message == null) {
            return false;
        }

        String publishMessage = "[MESSAGE]|" + message.getMsgFrom() + "|" + message.toJson().toString();

        TIMMqttManager.getInstance().publishMessage(publishMessage);

        return true;
    }

}
