/*
 * Relays the outcome of a resource upload for one message to an optional
 * OnlineSendMessageCallback. Before each callback it records progress on the message's status
 * field: 0 while uploading, 1 on success and -1 on failure. On success it also copies the uploaded
 * file's key and name into the typed content, so the callback gets a message that refers to the
 * stored file.
 */
package com.tinet.oslib.listener.impl;

import com.tinet.oslib.listener.OnlineSendMessageCallback;
import com.tinet.oslib.listener.SendResourceListener;
import com.tinet.oslib.model.bean.ResourceInfo;
import com.tinet.oslib.model.message.OnlineMessage;
import com.tinet.oslib.model.message.content.FileMessage;
import com.tinet.oslib.model.message.content.ImageMessage;
import com.tinet.oslib.model.message.content.OnlineServiceMessage;
import com.tinet.oslib.model.message.content.VideoMessage;
import com.tinet.oslib.model.message.content.VoiceMessage;

public class SendResourceListenerImpl implements SendResourceListener {

    /**
     * This same message object is changed by every event and then passed out to the callback.
     */
    private OnlineMessage message;
    private OnlineSendMessageCallback onlineSendMessageCallback;

    public SendResourceListenerImpl(OnlineMessage message, OnlineSendMessageCallback onlineSendMessageCallback) {
        this.message = message;
        this.onlineSendMessageCallback = onlineSendMessageCallback;
    }

    @Override
    public void onSuccess(ResourceInfo resourceInfo) {
        message.setStatus(1);
        OnlineServiceMessage onlineServiceMessage = message.getOnlineContent();
        // A null type skips the copy entirely, yet the callback below still reports success.
        if (onlineServiceMessage.getMessageType() != null) {
            // 2: 图片, 3: 文件, 4: 视频, 7: 语音
            switch (onlineServiceMessage.getMessageType()) {
                case 2:
                    ImageMessage imageMessage = (ImageMessage) onlineServiceMessage;
                    imageMessage.setFileKey(resourceInfo.getFileKey());
                    imageMessage.setFileName(resourceInfo.getFileName());
                    break;
                case 3: {
                    FileMessage fileMessage = (FileMessage) onlineServiceMessage;
                    fileMessage.setFileKey(resourceInfo.getFileKey());
                    fileMessage.setFileName(resourceInfo.getFileName());
                    break;
                }
                case 4: {
                    VideoMessage videoMessage = (VideoMessage) onlineServiceMessage;
                    videoMessage.setFileKey(resourceInfo.getFileKey());
                    videoMessage.setFileName(resourceInfo.getFileName());
                    break;
                }
                case 7: {
                    VoiceMessage voiceMessage = (VoiceMessage) onlineServiceMessage;
                    voiceMessage.setFileKey(resourceInfo.getFileKey());
                    voiceMessage.setFileName(resourceInfo.getFileName());
                    break;
                }
                default:
                    break;
            }
        }

        // The callback may be null; in that case the status change is the only effect.
        if (onlineSendMessageCallback != null) {
            onlineSendMessageCallback.onSuccess(message);
        }
    }

    @Override
    public void onProgress(float progress, long total) {
        message.setStatus(0);
        if (onlineSendMessageCallback != null) {
            // Progress arrives as a fraction and is truncated to a whole percent. For example,
            // 0.456 gives (int) 45.6 = 45.
            onlineSendMessageCallback.onProgress(message, (int) (progress * 100));
        }
    }

    @Override
    public void onFailure(Exception e) {
        message.setStatus(-1);
        if (onlineSendMessageCallback != null) {
            // Errors always use code -1, and the text is the exception's message, which may be
            // null.
            onlineSendMessageCallback.onError(message, -1, e.getMessage());
        }
    }
}
