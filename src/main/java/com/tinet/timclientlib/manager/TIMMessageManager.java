/*
 * Queues outgoing messages together with their callbacks and reports each message's status.
 * mSendMessageList and tSendMessageCallbacks are parallel lists kept in step by index, and
 * hasAddToSend marks entries already dispatched. sendMessage checks its input and enqueues,
 * sendMessageFromLocal dispatches the earliest entry not yet dispatched, and
 * notifyMessageSendStatus, called here or from an ack frame, fires the callback; on success or
 * failure it also removes the entry and dispatches the next. clearUnSendMessageAndListener drops
 * everything without calling any callback.
 */
package com.tinet.timclientlib.manager;

import android.text.TextUtils;

import com.tinet.timclientlib.callback.TSendMessageCallback;
import com.tinet.timclientlib.common.constans.TMessageStatus;
import com.tinet.timclientlib.common.enums.TResultCode;
import com.tinet.timclientlib.model.bean.TIMMessage;
import com.tinet.timclientlib.model.options.TIMMessageSendOption;
import com.tinet.timclientlib.utils.TLogUtils;
import com.tinet.timclientlib.utils.TNetWorkUtil;
import com.tinet.timclientlib.utils.TStringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

/**
 * 消息管理器
 */
public class TIMMessageManager {

    static class SingletonHolder {
        static TIMMessageManager sInstance = new TIMMessageManager();
    }

    public static TIMMessageManager getInstance() {
        return TIMMessageManager.SingletonHolder.sInstance;
    }

    /**
     * 待发送消息管理列表
     */
    private List<TIMMessageSendOption> mSendMessageList = new ArrayList<>();
    /**
     * 消息监听集合
     */
    private List<TSendMessageCallback> tSendMessageCallbacks = new ArrayList<>();
    /**
     * 已经开始分发 Hash 集合
     */
    private HashSet<TIMMessageSendOption> hasAddToSend = new HashSet<>();

    /**
     * 清空未发送消息和回调
     */
    public synchronized void clearUnSendMessageAndListener() {
        // Empties all three collections together so the index pairing of the two lists stays
        // intact.
        mSendMessageList.clear();
        tSendMessageCallbacks.clear();
        hasAddToSend.clear();
    }

    /**
     * 发送消息
     *
     * @param messageSendOption
     * @param callback
     */
    public synchronized void sendMessage(TIMMessageSendOption messageSendOption, TSendMessageCallback callback) {
        // Checks run in the order option, targetId, message, message content; invalid input is
        // reported to the callback and nothing is queued.
        if (messageSendOption == null) {
            callback.onErrorHandler(null, TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "messageSendOption"));
        } else if (TStringUtils.isEmpty(messageSendOption.getTargetId())) {
            callback.onErrorHandler(null, TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "targetId"));
        } else {
            TIMMessage tIMMessage = messageSendOption.getContent();
            if (tIMMessage == null) {
                callback.onErrorHandler(tIMMessage, TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "tIMMessage"));
            } else {
                if (tIMMessage.getContent() == null) {
                    callback.onErrorHandler(tIMMessage, TResultCode.INVALID_PARAMETER.getCode(), String.format(TResultCode.INVALID_PARAMETER.getDescription(), "tIMMesageContent"));
                } else {
                    // Option and callback are appended together so they share one index.
                    mSendMessageList.add(messageSendOption);
                    tSendMessageCallbacks.add(callback);
                    if (mSendMessageList.size() > 0) {
                        sendMessageFromLocal();
                    }
                }
            }
        }
    }

    /**
     * 按顺序取单个消息执行发送操作
     */
    private synchronized void sendMessageFromLocal() {
        // index moves past each entry as it is read, so in the catch below index - 1 is the entry
        // whose dispatch threw; for example, with entry 0 already dispatched, entry 1 is read
        // (index becomes 2), and if it throws, position 1 is removed from both lists and from the
        // set, and its callback gets a FAILED error.
        int index = 0;
        try {
            while (index < mSendMessageList.size()) {
                TIMMessageSendOption tIMMessageSendOption = mSendMessageList.get(index++);
                // At most one entry is dispatched per call; entries already in hasAddToSend are
                // waiting for their status.
                if (!hasAddToSend.contains(tIMMessageSendOption)) {
                    hasAddToSend.add(tIMMessageSendOption);
                    sendMessage(tIMMessageSendOption);
                    //找到就开始发送 结束循环
                    break;
                }
            }
        } catch (Exception e) {
            TIMMessageSendOption tIMMessageSendOption = mSendMessageList.remove(index - 1);
            hasAddToSend.remove(tIMMessageSendOption);
            tSendMessageCallbacks.remove(index - 1).onErrorHandler(tIMMessageSendOption.getContent(), TResultCode.FAILED.getCode(), String.format(TResultCode.FAILED.getDescription(), e.toString()));
        }
    }

    /**
     * 发送消息的具体流程
     *
     * @param TIMMessageOption
     */
    public void sendMessage(TIMMessageSendOption TIMMessageOption) {
        // Fills in sender, receiver, send time, SENDING status and direction 1 on the queued
        // message itself, and adds a random UUID only when none is set, since acks find the entry
        // by that UUID. A stored connect option is needed for the sender id.
        TIMMessage tIMMessage = TIMMessageOption.getContent();

        tIMMessage.setSenderId(TIMBaseManager.getInstance().getConnectOption().getUserId());
        tIMMessage.setReceiverId(TIMMessageOption.getTargetId());
        tIMMessage.setSendTime(System.currentTimeMillis());
        tIMMessage.setStatus(TMessageStatus.MSG_STATUS_SENDING);
        tIMMessage.setMessageDirection(1);

        if (TextUtils.isEmpty(tIMMessage.getMessageUUID())) {
            tIMMessage.setMessageUUID(UUID.randomUUID().toString());
        }

        // Offline or not logged in: the failure is reported at once, which removes the entry and
        // dispatches the next one within this same call.
        if (!TNetWorkUtil.isNetworkConnected(TIMBaseManager.getInstance().getContext())) {//判断网络状态
            notifyMessageSendStatus(tIMMessage.getMessageUUID(), tIMMessage.getMsgId(), TMessageStatus.MSG_STATUS_SEND_FAIL);
        } else if (!TIMBaseManager.getInstance().checkLoginStatus()) {//判断登录
            notifyMessageSendStatus(tIMMessage.getMessageUUID(), tIMMessage.getMsgId(), TMessageStatus.MSG_STATUS_SEND_FAIL);
        } else {
            // Reporting SENDING first calls onProgress and keeps the entry queued until an ack
            // arrives.
            notifyMessageSendStatus(tIMMessage.getMessageUUID(), tIMMessage.getMsgId(), TMessageStatus.MSG_STATUS_SENDING);
            //开始发送
            TIMMessageDistributionManager.getInstance().publishMessage(tIMMessage);
        }
    }

    /**
     * 更新消息状态
     *
     * @param messageUUID
     * @param msgId
     * @param status
     */
    public synchronized void notifyMessageSendStatus(String messageUUID, String msgId, int status) {
        // Finds the entry by a linear search on the message UUID; an empty or unknown UUID is
        // ignored, for example a late ack after the queue was cleared.
        if (TextUtils.isEmpty(messageUUID)) {
            return;
        }

        int index = -1;
        for (int i = 0; i < mSendMessageList.size(); i++) {
            if (messageUUID.equals(mSendMessageList.get(i).getContent().getMessageUUID())) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            TLogUtils.d("未找到" + messageUUID + "消息");
            return;
        }

        TIMMessageSendOption tIMMessageSendOption = mSendMessageList.get(index);
        TIMMessage tIMMessage = tIMMessageSendOption.getContent();
        TSendMessageCallback tSendMessageCallback = tSendMessageCallbacks.get(index);

        // The msgId is overwritten even on failure, where the ack path passes "".
        tIMMessage.setMsgId(msgId);
        tIMMessage.setStatus(status);

        // Success and failure are final: the callback fires, the entry is removed from both lists
        // at the same index and from the set, then the next undispatched entry is sent. Any other
        // status, such as SENDING, calls onProgress with 0 and keeps the entry.
        boolean isFinished = true;
        if (tIMMessage.getStatus() == TMessageStatus.MSG_STATUS_SEND_SUCCESS) {
            tSendMessageCallback.onSuccessHandler(tIMMessage);
        } else if (tIMMessage.getStatus() == TMessageStatus.MSG_STATUS_SEND_FAIL) {
            // Failures reach the callback with code -1 and an empty message.
            tSendMessageCallback.onErrorHandler(tIMMessage, -1, "");
        } else {
            isFinished = false;
            tSendMessageCallback.onProgress(tIMMessage, 0);
        }

        if (isFinished) {//完成移除 继续未发送消息的流程
            mSendMessageList.remove(index);
            tSendMessageCallbacks.remove(index);
            hasAddToSend.remove(tIMMessageSendOption);
            if (mSendMessageList.size() > 0) {
                sendMessageFromLocal();
            }
        }
    }

}
