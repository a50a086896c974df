/*
 * Routes messages from TIMClient to app listeners and tracks whether the chat is offline, with a
 * robot, or with a human agent. sessionCreate installs the receive listener. Each message it
 * receives then updates the status from its sender type and event, may update the last-message
 * preview in OnlineServiceClient, goes to the message listeners for "chatMessage", and goes to the
 * event listeners by event name. sessionDestory removes the receive listener and sends chatClose.
 * All state is static and shared across the process.
 */
package com.tinet.oslib.manager;

import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.tinet.oslib.OnlineServiceClient;
import com.tinet.oslib.listener.OnlineEventListener;
import com.tinet.oslib.listener.OnlineMessageListener;
import com.tinet.oslib.model.message.OnlineMessage;
import com.tinet.oslib.model.message.content.TextMessage;
import com.tinet.oslib.model.message.content.WithdrawMessage;
import com.tinet.timclientlib.TIMClient;
import com.tinet.timclientlib.listener.TIMReceiveMessageListener;
import com.tinet.timclientlib.model.bean.TIMMessage;

import java.util.ArrayList;

public class OnlineMessageManager {

    /**
     * Status values accepted by setCurrentOnlineStatus; the current status starts as
     * STATUS_OUTLINE.
     */
    public static final int STATUS_OUTLINE = 0;
    public static final int STATUS_ROBOT = 1;
    public static final int STATUS_ONLINE = 2;

    @IntDef({STATUS_OUTLINE, STATUS_ROBOT, STATUS_ONLINE})
    public @interface OnlineStatus {
    }

    /**
     * Only one status listener is kept; each set call replaces the previous one, and null removes
     * it.
     */
    private static OnlineStatusListener mOnlineStatusListener;

    @OnlineStatus
    private static int currentOnlineStatus = STATUS_OUTLINE;

    public static OnlineStatusListener getOnlineStatusListener() {
        return mOnlineStatusListener;
    }

    public static void setOnlineStatusListener(OnlineStatusListener mOnlineStatusListener) {
        OnlineMessageManager.mOnlineStatusListener = mOnlineStatusListener;
    }

    public static int getCurrentOnlineStatus() {
        return currentOnlineStatus;
    }

    /**
     * The listener is notified on every call, even when the value does not change.
     * handleMessageSenderType avoids repeat calls itself, but the event branch in sessionCreate
     * does not.
     */
    public static void setCurrentOnlineStatus(@OnlineStatus int onlineStatus) {
        OnlineMessageManager.currentOnlineStatus = onlineStatus;

        if (mOnlineStatusListener != null) {
            mOnlineStatusListener.onStatusChanged(onlineStatus);
        }
    }

    /**
     * Each list holds a listener at most once, by the contains check. Dispatch iterates over
     * copies, so a listener may add or remove listeners during its own callback.
     */
    private static ArrayList<OnlineEventListener> onlineEventListeners = new ArrayList<>();

    private static ArrayList<OnlineMessageListener> onlineMessageListeners = new ArrayList<>();

    public static void addOnlineEventListener(OnlineEventListener onlineEventListener) {
        if (!onlineEventListeners.contains(onlineEventListener)) {
            onlineEventListeners.add(onlineEventListener);
        }
    }

    public static void removeOnlineEventListener(OnlineEventListener onlineEventListener) {
        if (onlineEventListeners.contains(onlineEventListener)) {
            onlineEventListeners.remove(onlineEventListener);
        }
    }

    /**
     * This single listener gets each chat message before the listeners in the list.
     */
    @Deprecated
    private static OnlineMessageListener onlineMessageListener;

    @Deprecated
    public static void setOnlineMessageListener(OnlineMessageListener onlineMessageListener) {
        OnlineMessageManager.onlineMessageListener = onlineMessageListener;
    }

    public static void addOnlineMessageListener(OnlineMessageListener onlineMessageListener) {
        if (!onlineMessageListeners.contains(onlineMessageListener)) {
            onlineMessageListeners.add(onlineMessageListener);
        }
    }

    public static void removeOnlineMessageListener(OnlineMessageListener onlineMessageListener) {
        if (onlineMessageListeners.contains(onlineMessageListener)) {
            onlineMessageListeners.remove(onlineMessageListener);
        }
    }

    // sender type 4 is the robot, 1 is a human agent
    private static void handleMessageSenderType(OnlineMessage onlineMessage) {
        // A null sender type, or any type other than 4 or 1, leaves the status as it is.
        Integer senderTypeOrNull = onlineMessage.getOnlineContent().getSenderTypeOrNull();
        if (senderTypeOrNull == null) {
            return;
        }

        // The status is set only when it would change, so the status listener is not notified
        // again for every robot or agent message.
        if (senderTypeOrNull == 4) {
            if (currentOnlineStatus != STATUS_ROBOT) {
                setCurrentOnlineStatus(STATUS_ROBOT);
            }
        } else if (senderTypeOrNull == 1) {
            if (currentOnlineStatus != STATUS_ONLINE) {
                setCurrentOnlineStatus(STATUS_ONLINE);
            }
        }
    }

    public static void sessionCreate() {
        // This replaces any receive listener already installed on TIMClient, so calling it twice
        // leaves only the newest one.
        TIMClient.setTIMReceiveMessageListener(new TIMReceiveMessageListener() {
            @Override
            public void onReceived(TIMMessage timMessage, int badgeCount) {

                final OnlineMessage onlineMessage = new OnlineMessage(timMessage);

                // The status is updated from the sender type before the event check, so even a
                // message without an event can change it.
                handleMessageSenderType(onlineMessage);

                String event = onlineMessage.getEvent();

                // Messages without an event stop here: no listener is called and no preview is
                // stored.
                if (TextUtils.isEmpty(event)) {
                    return;
                }

                if ("chatMessage".equals(event)) {
                    if (onlineMessageListener != null) {
                        onlineMessageListener.onMessage(onlineMessage);
                    }

                    if (onlineMessageListeners != null && onlineMessageListeners.size() > 0) {
                        for (OnlineMessageListener onlineMessageListener : new ArrayList<>(onlineMessageListeners)) {
                            onlineMessageListener.onMessage(onlineMessage);
                        }
                    }
                }

                // For these types the unread count is set to 1, not incremented. The preview comes
                // from getMessagetype; because the message type is non-null, the switch uses the
                // message's own type, and the 0 argument is ignored.
                Integer onlineMessageType = onlineMessage.getOnlineMessageType();
                if (onlineMessageType != null && (onlineMessageType == 1 ||
                        onlineMessageType == 2 ||
                        onlineMessageType == 3 ||
                        onlineMessageType == 4 ||
                        onlineMessageType == 5 ||
                        onlineMessageType == 7
                        || onlineMessageType == 10)) {
                    OnlineServiceClient.setLastMessageInfo(1, getMessagetype(onlineMessage, 0));
                }

                // These status changes happen before the event listeners are called, so a listener
                // reading getCurrentOnlineStatus already sees the new value.
                if ("chatClose".equals(event)) {
                    setCurrentOnlineStatus(STATUS_OUTLINE);
                    OnlineServiceClient.visitorLeave(onlineMessage);
                } else if ("chatBridge".equals(event)) {
                    setCurrentOnlineStatus(STATUS_ONLINE);
                } else if ("robotBridge".equals(event)) {
                    setCurrentOnlineStatus(STATUS_ROBOT);
                }

                if (onlineEventListeners != null && onlineEventListeners.size() != 0) {
                    for (OnlineEventListener onlineEventListener : new ArrayList<>(onlineEventListeners)) {
                        // Event names without a case, including "chatClose" and "chatMessage",
                        // reach no event listener here; chatClose is sent to event listeners only
                        // by sessionDestory.
                        switch (event) {
                            case "chatOpen":
                                onlineEventListener.chatOpen(onlineMessage);
                                break;
                            case "chatBridge":
                                onlineEventListener.chatBridge(onlineMessage);
                                break;
                            case "chatQueue":
                                onlineEventListener.chatQueue(onlineMessage);
                                break;
                            case "robotBridge":
                                onlineEventListener.robotBridge(onlineMessage);
                                break;
                            case "chatSwitch":
                                onlineEventListener.chatSwitch(onlineMessage);
                                break;
                            case "chatLeadingWords":
                                onlineEventListener.chatLeadingWords(onlineMessage);
                                break;
                            case "withdraw":
                                // The content is cast to WithdrawMessage, and only the unique id
                                // of the withdrawn message is passed on.
                                onlineEventListener.withdraw(((WithdrawMessage) onlineMessage.getOnlineContent()).getMessageUniqueId());
                                break;
                            case "response":
                                onlineEventListener.chatResponse(onlineMessage);
                                break;
                            case "chatInvestigation":
                                onlineEventListener.chatInvestigation(onlineMessage);
                                break;
                            case "chatLocation":
                                onlineEventListener.chatLocation(onlineMessage);
                                break;
                            case "chatLeaveMessage":
                                onlineEventListener.chatLeaveMessage(onlineMessage);
                                break;
                            case "chatInquiry":
                                onlineEventListener.chatInquiry(onlineMessage);
                                break;
                        }
                    }
                }
            }
        });
        // After installing the receive listener, each event listener gets chatOpen with null
        // rather than a message, so chatOpen implementations must accept null.
        for (OnlineEventListener onlineEventListener : new ArrayList<>(onlineEventListeners)) {
            if (onlineEventListener != null) {
                onlineEventListener.chatOpen(null);
            }
        }
    }

    /**
     * The receive listener is removed first, so no further messages are routed once chatClose goes
     * out. The online status is not reset here.
     */
    public static void sessionDestory(final OnlineMessage onlineMessage) {
        TIMClient.setTIMReceiveMessageListener(null);
        for (OnlineEventListener onlineEventListener : new ArrayList<>(onlineEventListeners)) {
            if (onlineEventListener != null) {
                onlineEventListener.chatClose(onlineMessage);
            }
        }
    }



    /**
     * The type comes from the message when both the message and its type are non-null, otherwise
     * from typeMessage. Type 1 casts the message content to TextMessage and returns its text, so
     * it needs a message. The other listed types return a fixed bracketed label, and any other
     * type returns a fallback label. For example, (null, 3) returns the case-3 label.
     */
    public static String getMessagetype(OnlineMessage onlineMessage, int typeMessage) {
        String textContent = "";
        int type = typeMessage;
        if (onlineMessage != null && onlineMessage.getOnlineMessageType() != null) {
            type = onlineMessage.getOnlineMessageType();
        }
        switch (type) {
            case 1:
                textContent = ((TextMessage) onlineMessage.getOnlineContent()).getContent();
                break;
            case 2:
                textContent = "【 图片 】";
                break;
            case 3:
                textContent = "【 文件 】";
                break;
            case 4:
                textContent = "【 视频 】";
                break;
            case 5:
                textContent = "【 机器人富文本 】";
                break;
            case 7:
                textContent = "【 语音 】";
                break;
            case 10:
                textContent = "【 商品卡片 】";
                break;
            default:
                textContent = "【 未知消息 】";
                break;
        }
        return textContent;
    }

    /**
     * Receives the new status value after each setCurrentOnlineStatus call.
     */
    public interface OnlineStatusListener {
        void onStatusChanged(int onlineStatus);
    }
}
