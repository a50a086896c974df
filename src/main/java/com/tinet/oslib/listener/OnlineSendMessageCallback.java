/*
 * Adapts the TIM client's send callback to the SDK's message type. Each of the three TIM callbacks
 * wraps the TIMMessage in a new OnlineMessage and forwards it to the matching abstract overload,
 * which subclasses implement.
 */
package com.tinet.oslib.listener;

import com.tinet.oslib.model.message.OnlineMessage;
import com.tinet.timclientlib.callback.TSendMessageCallback;
import com.tinet.timclientlib.model.bean.TIMMessage;

/**
 * 发送消息回调，消息发送回调及处理
 */
public abstract class OnlineSendMessageCallback extends TSendMessageCallback {
    @Override
    public void onProgress(TIMMessage timMessage, int progress) {
        // A new wrapper is built on every call, so the progress, success and error calls each
        // receive a different OnlineMessage object.
        onProgress(new OnlineMessage(timMessage), progress);
    }

    @Override
    public void onSuccess(TIMMessage timMessage) {
        onSuccess(new OnlineMessage(timMessage));
    }

    @Override
    public void onError(TIMMessage timMessage, int code, String message) {
        onError(new OnlineMessage(timMessage), code, message);
    }

    public abstract void onSuccess(final OnlineMessage message);

    /**
     * 文件发送进度
     *
     * @param message 消息
     * @param progress 进度 0-100
     */
    public abstract void onProgress(final OnlineMessage message, final int progress);

    /**
     * 发送错误
     *
     * @param message 消息
     * @param code    错误code
     * @param errMsg  错误提示
     */
    public abstract void onError(OnlineMessage message, final int code, final String errMsg);
}
