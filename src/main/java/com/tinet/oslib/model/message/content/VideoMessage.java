/*
 * Builds an outgoing video message on top of the media message base. obtain fills in the sender
 * type, the message type, a fresh random unique id, the file path and the system info. It then
 * copies the finished body into extra.
 */
package com.tinet.oslib.model.message.content;

import org.json.JSONObject;

public class VideoMessage extends OnlineMediaMessage {

    public VideoMessage(String json) {
        super(json);
    }

    public VideoMessage(JSONObject json) {
        super(json);
    }

    @Override
    public Integer getMessageType() {
        return 4;
    }

    public static VideoMessage obtain(String uri) {
        VideoMessage videoMessage = new VideoMessage("");
        videoMessage.put(SENDER_TYPE, 2);
        videoMessage.put(MESSAGE_TYPE, videoMessage.getMessageType());
        videoMessage.put(MESSAGE_UNIQUE_ID, java.util.UUID.randomUUID().toString());
        videoMessage.setPath(uri);
        videoMessage.setSystemInfo();
        // This runs last so that extra holds the body with every field set above.
        videoMessage.setExtra(videoMessage.getBody().toString());
        return videoMessage;
    }
}
