/*
 * Send callback whose final handler methods may be called from any thread and post progress,
 * success or error onto the main looper, each carrying the message entity so the UI can show it.
 * The error path first changes the message itself on the calling thread, marking it as failed and
 * making sure it has an id, before the post. A shared main-thread handler carries all three kinds
 * of post.
 */
package com.tinet.timclientlib.callback;

import android.os.Handler;
import android.os.Looper;

import com.tinet.timclientlib.common.constans.TMessageStatus;
import com.tinet.timclientlib.model.bean.TIMMessage;
import com.tinet.timclientlib.utils.TStringUtils;

public abstract class TSendMessageCallback {
    /**
     * Shared by every send callback; posts run in the order they were made, so progress posted
     * before success is delivered before it.
     */
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 发送过程，回调附有该发送消息实体 {@link TIMMessage}，发送成功之后可使用该消息显示聊天内容
     *
     * @param timMessage 为发送带该消息的消息实体
     * @param progress   上传进度
     */
    final public void onProgressHandler(final TIMMessage timMessage, final int progress) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The progress value is passed on unchanged; its range is whatever the sender
                // supplies.
                onProgress(timMessage, progress);

            }
        });
    }

    /**
     * 发送过程，回调附有该发送消息实体 {@link TIMMessage}，发送成功之后可使用该消息显示聊天内容
     *
     * @param timMessage 为发送带该消息的消息实体
     * @param progress   上传进度
     */
    public abstract void onProgress(TIMMessage timMessage, int progress);

    /**
     * 发送过程，回调附有该发送消息实体 {@link TIMMessage}，发送成功之后可使用该消息显示聊天内容
     */
    final public void onSuccessHandler(final TIMMessage timMessage) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(timMessage);
            }
        });
    }

    /**
     * 发送过程，回调附有该发送消息实体 {@link TIMMessage}，发送成功之后可使用该消息显示聊天内容
     */
    public abstract void onSuccess(TIMMessage timMessage);

    /**
     * 发送出现错误时回调
     *
     * @param errorCode 错误码。
     * @param errorDesc 错误描述。
     */
    final public void onErrorHandler(final TIMMessage timMessage, final int errorCode, final String errorDesc) {
        // Runs synchronously on the caller's thread, before the post, so the message already
        // carries the failed status when onError sees it; a null message skips this step and
        // onError receives null.
        if (null != timMessage) {
            timMessage.setStatus(TMessageStatus.MSG_STATUS_SEND_FAIL);
            if (TStringUtils.isEmpty(timMessage.getMsgId())) {
                // Fallback id built from the current milliseconds with a "-0" suffix, for example
                // 12345 becomes "12345-0", so a failed message that was never given an id still
                // has one to display or retry by.
                timMessage.setMsgId(System.currentTimeMillis() + "-0");
            }
        }
        // The same message object is delivered, not a copy, so the status and id written above are
        // what the subclass reads.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onError(timMessage, errorCode, errorDesc);
            }
        });
    }

    /**
     * 发送出现错误时回调
     *
     * @param errorCode 错误码。
     * @param errorDesc 错误描述。
     */
    public abstract void onError(TIMMessage timMessage, int errorCode, String errorDesc);
}
