// Stands in for 7moor's IMChatManager. There is no 7moor service here: the unread count is the one a test set
// (setTestUnreadCount), else 0; the user's extra details go nowhere.
package com.moor.imkf;

import org.json.JSONObject;

public class IMChatManager {
    private static final IMChatManager INSTANCE = new IMChatManager();
    private static int testUnreadCount;

    public interface HttpUnReadListen {
        void onUnRead(int count);
    }

    public interface OnSetParamsListener {
        void onSuccess();
    }

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    /** TEST ONLY: the number of unread service messages the "server" reports. */
    public static void setTestUnreadCount(int count) {
        testUnreadCount = count;
    }

    /**
     * Answers inside this call; 7moor answers after its server request.
     */
    public void getMsgUnReadCountFromService(String accessId, String userName, String userId, HttpUnReadListen listener) {
        if (listener != null) listener.onUnRead(testUnreadCount);
    }

    public void setUserOtherParams(String fields, JSONObject params, boolean beforeSession, OnSetParamsListener listener) {
        if (listener != null) listener.onSuccess();
    }
}
