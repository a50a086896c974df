/*
 * Holds one chat message, carries it across Android Parcels, and converts it to and from JSON. A
 * message is built either with the full constructor or with obgain. obgain stores a content object
 * and derives the type string from the content's class. The Parcel constructor and writeToParcel
 * must walk the same field sequence, with the content's class name first so the reader can load
 * that class before reading the content. toJson builds the outgoing payload under a "message" key,
 * taking app id and device id from the TIMBaseManager singleton, while fromJson reads a flat
 * object in which missing keys become empty strings or zero.
 */
package com.tinet.timclientlib.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tinet.timclientlib.manager.TIMBaseManager;
import com.tinet.timclientlib.model.message.CustomizeMessage;
import com.tinet.timclientlib.model.message.ImageMessage;
import com.tinet.timclientlib.model.message.PrivateMessage;
import com.tinet.timclientlib.model.message.TextMessage;
import com.tinet.timclientlib.model.message.VideoMessage;
import com.tinet.timclientlib.model.message.VoiceMessage;
import com.tinet.timclientlib.utils.TGetDeviceId;
import com.tinet.timclientlib.utils.TLogUtils;
import com.tinet.timclientlib.utils.TParcelUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TIMMessage implements Parcelable {
    /**
     * JSON key names. MSG_ID, STATUS, SEND_TIME and MESSAGE_DIRECTION are read only by fromJson,
     * while MESSAGE, APP_ID, CREATE_TIME and DEVICE_ID are written only by toJson.
     */
    private static final String MESSAGE_UUID = "messageUUID";
    private static final String MSG_ID = "msgId";
    private static final String TYPE = "type";
    private static final String CONTENT = "content";
    private static final String SENDER_ID = "senderId";
    private static final String RECEIVER_ID = "receiverId";
    private static final String MSG_FROM = "msgFrom";
    private static final String STATUS = "status";
    private static final String SEND_TIME = "sendTime";
    private static final String MESSAGE_DIRECTION = "messageDirection";
    private static final String MESSAGE = "message";
    private static final String APP_ID = "appId";
    private static final String CREATE_TIME = "createTime";
    private static final String DEVICE_ID = "deviceId";

    private String messageUUID;                        // 客户端唯一标识
    private String msgId;                              // 消息id
    private String type;                               // 消息类型
    /**
     * Holds a concrete content subclass. Its runtime class decides both the type string chosen in
     * obgain and the class name written first to a Parcel.
     */
    private TIMMesageContent content;                      // 具体消息内容
    private String senderId;                           // 发送者id
    private String receiverId;                         // 接收者id
    private int msgFrom;                                //消息来源
    private int status;                                //消息状态
    /**
     * Boxed, so it can be null after the full constructor or obgain, but fromJson always sets it,
     * to 0 when the key is absent.
     */
    private Long sendTime;                              // 发送时间
    private int messageDirection;                            // 消息方向

    /**
     * Empty instance that obgain and fromJson fill through setters; all strings start null and all
     * ints start at 0.
     */
    public TIMMessage() {

    }

    /**
     * 消息的实体
     *
     * @param messageUUID      客户端唯一标识
     * @param msgId            消息的唯一id
     * @param type             消息类型
     * @param content          具体的实体内容
     * @param senderId         发送人的id
     * @param receiverId       接收人的id
     * @param msgFrom          消息的来源
     * @param status           消息的状态
     * @param sendTime         消息的发送时间
     * @param messageDirection 消息的方向
     */
    public TIMMessage(String messageUUID,
                      String msgId,
                      String type,
                      TIMMesageContent content,
                      String senderId,
                      String receiverId,
                      int msgFrom,
                      int status,
                      Long sendTime,
                      int messageDirection) {
        // Every argument is stored as given; type is taken as passed rather than derived from
        // content as obgain does.
        this.messageUUID = messageUUID;
        this.msgId = msgId;
        this.type = type;
        this.content = content;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.msgFrom = msgFrom;
        this.status = status;
        this.sendTime = sendTime;
        this.messageDirection = messageDirection;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public TIMMesageContent getContent() {
        return content;
    }

    public void setContent(TIMMesageContent content) {
        this.content = content;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public int getMsgFrom() {
        return msgFrom;
    }

    public void setMsgFrom(int msgFrom) {
        this.msgFrom = msgFrom;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public int getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(int messageDirection) {
        this.messageDirection = messageDirection;
    }

    public String getMessageUUID() {
        return messageUUID;
    }

    public void setMessageUUID(String messageUUID) {
        this.messageUUID = messageUUID;
    }

    /**
     * Only msgFrom, content and type are set; ids, status, send time and direction keep their
     * defaults (null or 0). The checks run top to bottom and the first matching instanceof decides
     * the type. A null content, or one of any other class, leaves type null.
     */
    public static TIMMessage obgain(int msgFrom, TIMMesageContent content) {
        TLogUtils.i("obgain:" + msgFrom);
        TIMMessage message = new TIMMessage();
        message.setMsgFrom(msgFrom);
        message.setContent(content);
        if (content instanceof TextMessage) {
            message.setType("text");
        } else if (content instanceof ImageMessage) {
            message.setType("image");
        } else if (content instanceof VideoMessage) {
            message.setType("video");
        } else if (content instanceof VoiceMessage) {
            message.setType("voice");
        } else if (content instanceof PrivateMessage) {
            message.setType("private");
        } else if (content instanceof CustomizeMessage) {
            message.setType("customize");
        }
        return message;
    }

    public TIMMessage(Parcel in) {
        // The first value is the content's class name, which writeToParcel writes ahead of
        // everything else because it is needed to read the content further down.
        String clsName = TParcelUtils.readFromParcel(in);
        Class c = null;
        if (clsName != null) {
            try {
                // If the class cannot be loaded, the failure is only logged, c stays null and
                // reading continues with the remaining values.
                c = Class.forName(clsName);
            } catch (ClassNotFoundException e) {
                TLogUtils.e("TIMMessage", "Message class catch exception :" + e);
            }
        } else {
            TLogUtils.e("TIMMessage", "ClassName is null! Illegal TIMMesageContent");
        }

        // Reads must follow exactly the sequence writeToParcel uses; adding, removing or
        // reordering one field on either side shifts every value after it.
        setMessageUUID(TParcelUtils.readFromParcel(in));
        setMsgId(TParcelUtils.readFromParcel(in));
        setType(TParcelUtils.readFromParcel(in));
        // c is passed so the content is rebuilt as its own subclass, not as the base content type.
        setContent((TIMMesageContent) TParcelUtils.readFromParcel(in, c));
        setSenderId(TParcelUtils.readFromParcel(in));
        setReceiverId(TParcelUtils.readFromParcel(in));
        setMsgFrom(TParcelUtils.readIntFromParcel(in));
        setStatus(TParcelUtils.readIntFromParcel(in));
        setSendTime(TParcelUtils.readLongFromParcel(in));
        setMessageDirection(TParcelUtils.readIntFromParcel(in));
    }

    public static final Creator<TIMMessage> CREATOR = new Creator<TIMMessage>() {
        @Override
        public TIMMessage createFromParcel(Parcel source) {
            return new TIMMessage(source);
        }

        @Override
        public TIMMessage[] newArray(int size) {
            return new TIMMessage[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null content writes a null class name, which the Parcel constructor logs before it
        // goes on reading.
        TParcelUtils.writeToParcel(dest, getContent() != null ? getContent().getClass().getName() : null);
        TParcelUtils.writeToParcel(dest, getMessageUUID());
        TParcelUtils.writeToParcel(dest, getMsgId());
        TParcelUtils.writeToParcel(dest, getType());
        TParcelUtils.writeToParcel(dest, getContent());
        TParcelUtils.writeToParcel(dest, getSenderId());
        TParcelUtils.writeToParcel(dest, getReceiverId());
        TParcelUtils.writeToParcel(dest, getMsgFrom());
        TParcelUtils.writeToParcel(dest, getStatus());
        TParcelUtils.writeToParcel(dest, getSendTime());
        TParcelUtils.writeToParcel(dest, getMessageDirection());
    }

    @Override
    public String toString() {
        return "TIMMessage{" +
                "messageUUID='" + messageUUID + '\'' +
                ", msgId='" + msgId + '\'' +
                ", type='" + type + '\'' +
                ", content=" + content +
                ", senderId='" + senderId + '\'' +
                ", receiverId='" + receiverId + '\'' +
                ", msgFrom=" + msgFrom +
                ", status=" + status +
                ", sendTime=" + sendTime +
                ", messageDirection=" + messageDirection +
                '}';
    }

    /**
     * 消息转化成json
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        JSONObject message = new JSONObject();
        try {
            message.put(MESSAGE_UUID, getMessageUUID());
            message.put(TYPE, getType());
            // The content is stored as JSON text inside a string value rather than as a nested
            // object; a null content becomes an empty string.
            message.put(CONTENT, getContent() != null ? getContent().toJson().toString() : "");
            //推送信息
            JSONObject push = new JSONObject();
            // The push payload is fixed: empty title and content, push disabled and an empty extra
            // object. Like the content, it is put into the message as a string.
            push.put("pushTitle", "");
            push.put("pushContent", "");
            push.put("pushEnable", false);
            JSONObject extra = new JSONObject();
            push.put("extra", extra);
            message.put("pushPayload",push.toString());

            message.put(SENDER_ID, getSenderId());
            message.put(RECEIVER_ID, getReceiverId());
            message.put(MSG_FROM, getMsgFrom());
            // App id and device id are looked up through the TIMBaseManager singleton at call
            // time, so this needs that manager to hold a connect option and a context.
            message.put(APP_ID, TIMBaseManager.getInstance().getConnectOption().getAppId());
            // createTime is the moment toJson runs, not sendTime. msgId, status, sendTime and
            // messageDirection are not written here at all.
            message.put(CREATE_TIME, System.currentTimeMillis());
            message.put(DEVICE_ID, TGetDeviceId.getDeviceId(TIMBaseManager.getInstance().getContext()));
            // All fields sit under the "message" key of the outer object. If a JSONException stops
            // the puts early, the outer object is returned without that entry.
            jsonObject.put(MESSAGE, message);
        } catch (JSONException e) {

        }
        return jsonObject;
    }

    /**
     * json 生成TIMMessage
     *
     * @param object json数据
     * @return TIMMessage 实体
     */
    public static TIMMessage fromJson(JSONObject object) {
        // A null object gives null. Otherwise a message is always returned, with absent string
        // keys read as "" and absent numeric keys as 0 by optString, optInt and optLong.
        if (object == null) {
            return null;
        }
        TIMMessage message = new TIMMessage();
        message.setMessageUUID(object.optString(MESSAGE_UUID));
        message.setMsgId(object.optString(MSG_ID));
        message.setType(object.optString(TYPE));
        // Type is set first because it is passed along to select how the content text is parsed.
        // The content is read as a string, the same form toJson writes it in.
        message.setContent(TIMMesageContent.fromJson(message.getType(), object.optString(CONTENT)));
        message.setSenderId(object.optString(SENDER_ID));
        message.setReceiverId(object.optString(RECEIVER_ID));
        message.setMsgFrom(object.optInt(MSG_FROM));
        message.setStatus(object.optInt(STATUS));
        message.setSendTime(object.optLong(SEND_TIME));
        message.setMessageDirection(object.optInt(MESSAGE_DIRECTION));
        return message;
    }
}
