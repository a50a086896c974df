/*
 * Keeps one process-wide list of LabeInfo quick entries behind a lazily created singleton, and
 * notifies a single change listener whenever the list is replaced or cleared.
 */
package com.tinet.oslib.manager;

import com.tinet.oslib.model.bean.LabeInfo;

import java.util.ArrayList;

public class OnlineQuickManager {

    /**
     * The list object is never replaced. Updates change it in place, so getQuicks and the listener
     * always see this same live instance.
     */
    private final ArrayList<LabeInfo> quicks = new ArrayList<>();

    static class SingletonHolder {
        static OnlineQuickManager sInstance = new OnlineQuickManager();
    }

    public static OnlineQuickManager getInstance() {
        return SingletonHolder.sInstance;
    }

    public interface OnlineQuickChangeListener {
        void onQuickChanged(ArrayList<LabeInfo> quicks);
    }

    private OnlineQuickChangeListener mOnlineQuickChangeListener;

    public void setOnlineQuickChangeListener(OnlineQuickChangeListener onlineQuickChangeListener) {
        this.mOnlineQuickChangeListener = onlineQuickChangeListener;
    }

    /**
     * The entries are copied in, and a null or empty argument just clears the list. The listener
     * is notified even if nothing changed.
     */
    public void updateQuicks(ArrayList<LabeInfo> quicks) {
        this.quicks.clear();
        if (quicks != null && !quicks.isEmpty()) {
            this.quicks.addAll(quicks);
        }
        if (mOnlineQuickChangeListener != null) {
            mOnlineQuickChangeListener.onQuickChanged(this.quicks);
        }
    }

    public ArrayList<LabeInfo> getQuicks() {
        return quicks;
    }

    public void clearQuicks() {
        this.quicks.clear();
        if (mOnlineQuickChangeListener != null) {
            mOnlineQuickChangeListener.onQuickChanged(this.quicks);
        }
    }
}
