/*
 * Represents a voice message whose type is always 7 and whose playable address is either the local
 * path or a remote one built from the body's file fields.
 */
package com.tinet.oslib.model.message.content;

import android.text.TextUtils;

import com.tinet.oslib.utils.ResourceUtils;

import org.json.JSONObject;

public class VoiceMessage extends OnlineMediaMessage {

    public VoiceMessage(String json) {
        super(json);
    }

    public VoiceMessage(JSONObject json) {
        super(json);
    }

    private String voicePlayUri;

    @Override
    public Integer getMessageType() {
        return 7;
    }

    /**
     * A non-empty local path wins. Otherwise the remote address is built once through
     * ResourceUtils and cached in voicePlayUri, so later changes to fileKey or fileName do not
     * alter it.
     */
    @Override
    public String getUri() {
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        if (TextUtils.isEmpty(voicePlayUri)) {
            voicePlayUri = ResourceUtils.getUri(getFileKey(), getFileName(), getRobotProvider(), false, getSenderType(), false);
        }
        return voicePlayUri;
    }

    /**
     * Creates an outgoing voice message for a local recording: senderType 2, type 7, a fresh
     * random messageUniqueId, then the common metadata and a final sync of extra.
     */
    public static VoiceMessage obtain(String uri) {
        VoiceMessage voiceMessage = new VoiceMessage("");
        voiceMessage.put(SENDER_TYPE, 2);
        voiceMessage.put(MESSAGE_TYPE, voiceMessage.getMessageType());
        voiceMessage.put(MESSAGE_UNIQUE_ID, java.util.UUID.randomUUID().toString());
        voiceMessage.setPath(uri);
        voiceMessage.setSystemInfo();
        voiceMessage.setExtra(voiceMessage.getBody().toString());
        return voiceMessage;
    }
}
