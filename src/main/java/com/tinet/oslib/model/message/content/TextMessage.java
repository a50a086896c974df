/*
 * Builds and reads plain text chat messages whose event is always chatMessage. Content is returned
 * as stored, without the HTML image handling the parent applies.
 */
package com.tinet.oslib.model.message.content;

import org.json.JSONObject;

public class TextMessage extends OnlineServiceMessage {

    public TextMessage(JSONObject body) {
        super(body);
    }

    public TextMessage(String body) {
        super(body);
    }

    @Override
    public String getContent() {
        return getString(CONTENT);
    }

    @Override
    public Integer getMessageType() {
        return getInteger(MESSAGE_TYPE);
    }

    public void setMessageType() {
        put(MESSAGE_TYPE, 1);
    }

    @Override
    public void setContent(String content) {
        put(CONTENT, content);
    }

    /**
     * Fills the common metadata first, then sets messageType 1 and the content, and finally copies
     * the body into extra so both forms match.
     */
    public static TextMessage obtain(String content) {
        TextMessage message = new TextMessage("");
        message.setSystemInfo();
        message.setEvent(message.getEvent());
        message.setMessageType();
        message.setContent(content);
        message.setExtra(message.getBody().toString());
        return message;
    }

    public String getEvent() {
        return "chatMessage";
    }
}
