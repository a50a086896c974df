/*
 * Builds a withdraw event that names the message to take back by its messageUniqueId and a uuid,
 * stamped with the current time. getEvent always answers withdraw, whatever the body holds.
 */
package com.tinet.oslib.model.message.content;

import org.json.JSONObject;

public class WithdrawMessage extends OnlineServiceMessage {

    private static final String MESSAGE_UNIQUE_ID = "messageUniqueId";
    private static final String TIME = "time";
    private static final String UUID = "uuid";

    public WithdrawMessage(JSONObject body) {
        super(body);
    }

    public WithdrawMessage(String body) {
        super(body);
    }

    public void setMessageUniqueId(String messageUniqueId) {
        put(MESSAGE_UNIQUE_ID, messageUniqueId);
    }

    @Override
    public String getMessageUniqueId() {
        return getString(MESSAGE_UNIQUE_ID);
    }

    public void setUuid(String uuid) {
        put(UUID, uuid);
    }

    public void setTime(Long time) {
        put(TIME, time);
    }

    /**
     * setSystemInfo already writes the withdraw event through the overridden getEvent. put skips
     * null ids, leaving those keys absent, and setExtra runs last so the string form includes
     * every field.
     */
    public static WithdrawMessage obtain(String messageUniqueId, String uuid) {
        WithdrawMessage message = new WithdrawMessage("");
        message.setSystemInfo();
        message.setEvent(message.getEvent());
        message.setTime(System.currentTimeMillis());
        message.setMessageUniqueId(messageUniqueId);
        message.setUuid(uuid);
        message.setExtra(message.getBody().toString());
        return message;
    }

    public String getEvent() {
        return "withdraw";
    }
}
