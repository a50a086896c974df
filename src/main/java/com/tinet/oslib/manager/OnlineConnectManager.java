/*
 * Fans out the TIM client's connection events to any number of SDK listeners through one bridge
 * object. The process-wide instance holds the listener list. The bridge is installed on TIMClient
 * when the list reaches one entry and cleared when the list empties. Because the bridge loops over
 * the live list, listeners added later receive events without another registration.
 */
package com.tinet.oslib.manager;

import com.tinet.oslib.OnlineServiceClient;
import com.tinet.oslib.listener.OnlineConnectStatusListener;
import com.tinet.timclientlib.TIMClient;
import com.tinet.timclientlib.listener.TIMConnectStatusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天连接管理类，添加聊天状态监听
 */
public class OnlineConnectManager {

    private List<OnlineConnectStatusListener> listeners = new ArrayList<>();

    /**
     * The holder class delays creating the instance until getConnectManager is first called, and
     * JVM class initialization creates it only once.
     */
    static class SingletonHolder {
        static OnlineConnectManager sInstance = new OnlineConnectManager();
    }

    public static OnlineConnectManager getConnectManager() {
        return SingletonHolder.sInstance;
    }

    /**
     * 添加聊天连接状态监听
     * @param listener 连接监听回调
     */
    public void addOnlineConntectStatusListener(OnlineConnectStatusListener listener) {
        // Duplicates are ignored, so each listener is notified once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // If a duplicate add leaves the size at one, a new bridge replaces the old one on
        // TIMClient. Events still reach the same list.
        if (listeners.size() == 1) {
            registerListener();
        }

    }

    /**
     * 移除聊天连接状态监听
     * @param listener 连接监听回调
     */
    public void removeOnlineConnectStatusListener (OnlineConnectStatusListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
        // This also runs when the listener was never added, clearing the TIMClient listener
        // whenever the list is empty.
        if (listeners.size() == 0) {
            unRegisterListener();
        }
    }

    private void unRegisterListener() {
        TIMClient.setTIMConnectStatusListener(null);
    }

    private void registerListener() {
        TIMConnectStatusListener listener = new TIMConnectStatusListener() {
            @Override
            public void onConnecting() {
                for (OnlineConnectStatusListener tempListener: listeners) {
                    tempListener.onConnecting();
                }
            }

            @Override
            public void onConnected() {
                for (OnlineConnectStatusListener tempListener: listeners) {
                    tempListener.onConnected();
                }
            }

            @Override
            public void onDisconnected() {
                for (OnlineConnectStatusListener tempListener: listeners) {
                    tempListener.onDisconnected();
                }
            }

            @Override
            public void onReConnecting() {
                for (OnlineConnectStatusListener tempListener: listeners) {
                    tempListener.onReConnecting();
                }
            }

            @Override
            public void onReconnected() {
                for (OnlineConnectStatusListener tempListener: listeners) {
                    tempListener.onReconnected();
                }
                // After the listeners are notified, a reconnect calls chatOnline(null), but only
                // while a current session exists.
                if (OnlineServiceClient.getCurrentSessionInfo() != null) {
                    OnlineServiceClient.chatOnline(null);
                }
            }

            @Override
            public void onKickOut() {
                for (OnlineConnectStatusListener tempListener: listeners) {
                    tempListener.onKickOut();
                }
            }
        };
        TIMClient.setTIMConnectStatusListener(listener);
    }
}
