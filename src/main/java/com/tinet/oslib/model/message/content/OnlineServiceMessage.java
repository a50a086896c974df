/*
 * Holds a chat message as a JSON object mirrored by the inherited extra string. getBody parses
 * extra once and caches the result in messageBody, and every typed getter reads from that cached
 * object, returning null when its key is absent. Writes go through put or putMap, which change
 * only the cached object, so fromJson and the subclasses' obtain methods call setExtra with the
 * body's string form as their last step. setSystemInfo fills visitor, session and app fields from
 * OnlineServiceClient's current state. getContent and getRichContent turn the content field into
 * processed text and parsed HTML.
 */
package com.tinet.oslib.model.message.content;

import android.text.TextUtils;

import com.tinet.oslib.OnlineServiceClient;
import com.tinet.oslib.model.bean.SessionInfo;
import com.tinet.oslib.model.bean.UserInfo;
import com.tinet.oslib.utils.HtmlUtil;
import com.tinet.spanhtml.JsoupUtil;
import com.tinet.spanhtml.bean.Html;
import com.tinet.timclientlib.utils.TLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineServiceMessage extends com.tinet.timclientlib.model.message.TextMessage {

    protected static final String APP_ID = "appId";
    private static final String ALREADYINVESTIGATION = "alreadyInvestigation";
    private static final String CNO = "cno";
    private static final String CLIENT_AVATAR = "clientAvatar";
    protected static final String ROBOT_AVATAR = "robotAvatar";
    private static final String ROBOT_ID = "robotId";
    private static final String ROBOT_NAME = "robotName";
    private static final String URL = "url";
    protected static final String BCP_UID = "bcpUid";
    protected static final String BCP_SSID = "bcpSsid";

    protected static final String MESSAGE_TYPE = "messageType";
    protected static final String CREATE_TIME = "createTime";
    protected static final String TYPE = "type";
    protected static final String EVENT = "event";
    protected static final String CONTENT = "content";
    protected static final String STATUS = "status";
    protected static final String SENDER = "sender";
    private static final String ROBOT_PROVIDER = "robotProvider";
    protected static final String SENDER_TYPE = "senderType";
    protected static final String SEND_STATUS = "sendStatus";
    private static final String MSG_ID = "msgID";
    protected static final String NICKNAME = "nickName";
    protected static final String ROBOT_NICKNAME = "robotNickName";
    protected static final String SEND_NAME = "sendName";
    protected static final String CLIENT_NAME = "clientName";
    protected static final String VISITOR_NAME = "visitorName";
    protected static final String VISITOR_ID = "visitorId";
    protected static final String ONLNE_STATUS = "onlineStatus";
    protected static final String CONTACT_TYPE = "contactType";
    protected static final String CITY = "city";
    protected static final String PROVINCE = "province";
    protected static final String BROWSER = "browser";
    protected static final String OS = "os";
    protected static final String HEADER_URL = "headerUrl";
    protected static final String START_TIME = "startTime";
    protected static final String MAIN_UNIQUE_ID = "mainUniqueId";
    protected static final String ENTERPRISE_ID = "enterpriseId";
    protected static final String FILE_KEY = "fileKey";
    protected static final String FILE_NAME = "fileName";
    protected static final String MESSAGE_UNIQUE_ID = "messageUniqueId";
    protected static final String UUID = "uuid";
    protected static final String SENSITIVE_WORD = "sensitiveWord";
    private static final String FAIL_REASON = "failReason";
    private static final String BOT_ANSWER_UNIQUEID = "botAnswerUniqueId";
    private static final String BOT_FAQ_MATCH_LEVEL = "botFaqMatchLevel";
    private static final String BOT_ANSWER = "botAnswer";
    protected static final String UNIQUE_ID = "uniqueId";
    protected static final String LOCK = "lock";
    protected static final String IS_COMMENT_REPLY = "isCommentReply";
    /**
     * Parsed body; null until the first getBody call unless a JSONObject was passed in, after
     * which every read and put uses this same object.
     */
    private JSONObject messageBody = null;

    public static final String MESSAGE_EVENT = "event";

    /**
     * Stores the string in extra only; parsing waits for the first getBody call.
     */
    public OnlineServiceMessage(String body) {
        setBody(body);
    }

    /**
     * Uses the object as the cached body directly; extra is left unchanged here.
     */
    public OnlineServiceMessage(JSONObject body) {
        this.messageBody = body;
    }

    /**
     * An empty string, or one that is not valid JSON, yields a fresh empty object instead of an
     * exception. The result is reused on later calls, so the string is not parsed again while
     * messageBody is set.
     */
    public JSONObject getBody() {
        if (messageBody == null) {
            try {
                if (TextUtils.isEmpty(extra)) {
                    messageBody = new JSONObject();
                } else {
                    messageBody = new JSONObject(extra);
                }
            } catch (JSONException e) {
                messageBody = new JSONObject();
            }

        }
        return messageBody;
    }

    public String getBodyJson() {
        JSONObject body = getBody();
        return body != null ? body.toString() : null;
    }

    public Integer getMessageType() {
        return getInteger(MESSAGE_TYPE);
    }

    public Long getCreateTime() {
        return getLong(CREATE_TIME);
    }

    /**
     * Falls back to chatMessage when the event key is absent or empty, so the empty string that
     * fromJson stores for a missing event also reads as chatMessage.
     */
    public String getEvent() {
        String event = getString(EVENT);
        if (TextUtils.isEmpty(event)) {
            event = "chatMessage";
        }
        return event;
    }

    protected void setBody(String body) {
        setExtra(body);
    }

    /**
     * Replaces the cached body and keeps extra in step; passing null clears extra, so the next
     * getBody starts from a new empty object.
     */
    public void setBody(JSONObject body) {
        this.messageBody = body;
        if (body != null) {
            setExtra(body.toString());
        } else {
            setExtra("");
        }
    }

    /**
     * putOpt skips the write when the key or value is null, so putting null leaves any earlier
     * value in place; a JSONException, such as one from a non-finite double, is only logged.
     */
    protected void put(String key, Object value) {
        try {
            getBody().putOpt(key, value);
        } catch (JSONException e) {
            TLogUtils.e(e);
        }
    }

    /**
     * A null or empty map adds nothing; otherwise the entries are copied into a new nested object
     * stored under key, replacing any earlier value.
     */
    protected void putMap(String key, Map<String, Object> map) {
        try {
            if (map != null && map.size() > 0) {
                JSONObject object = new JSONObject();
                for (String str : map.keySet()) {
                    object.put(str, map.get(str));
                }
                getBody().putOpt(key, object);
            }
        } catch (JSONException e) {
            TLogUtils.e(e);
        }
    }

    protected String getString(String key) {
        if (getBody().has(key)) {
            return getBody().optString(key);
        } else {
            return null;
        }
    }

    /**
     * Returns null only when the key is absent; a present value that is not a boolean or a
     * true/false string comes back as false.
     */
    protected Boolean getBoolean(String key) {
        if (getBody().has(key)) {
            return getBody().optBoolean(key);
        } else {
            return null;
        }
    }

    public String getSender() {
        return getString(SENDER);
    }

    /**
     * Defaults to 4 when senderType is missing; use getSenderTypeOrNull to tell a missing value
     * apart from a stored one.
     */
    public Integer getSenderType() {
        Integer senderType = getInteger(SENDER_TYPE);
        return senderType == null ? Integer.valueOf(4) : senderType;
    }

    public Integer getSenderTypeOrNull() {
        return getInteger(SENDER_TYPE);
    }

    public String getRobotProvider() {
        return getString(ROBOT_PROVIDER);
    }

    public Integer getStatus() {
        return getInteger(STATUS);
    }

    public Integer getSendStatus() {
        return getInteger(SEND_STATUS);
    }

    public void setStatus(int status) {
        put(STATUS, status);
    }

    public void setSendStatus(int sendStatus) {
        put(SEND_STATUS, sendStatus);
    }

    /**
     * Returns null when the key is absent or its value cannot be read as an array of strings,
     * never a partial list; an empty array gives an empty list.
     */
    @SuppressWarnings("unchecked")
    protected List<String> getStringArray(String key) {
        List<String> reslist = null;
        if (getBody().has(key)) {
            try {
                reslist = new ArrayList();
                JSONArray ja = getBody().getJSONArray(key);
                for (int i = 0; i < ja.length(); i++) {
                    reslist.add(ja.getString(i));
                }
            } catch (JSONException e) {
                reslist = null;
            }
        }
        return reslist;
    }

    /**
     * Null both when the key is absent and when its value is not a JSON array.
     */
    protected JSONArray getJSONArray(String key) {
        JSONArray ja = null;
        if (getBody().has(key)) {
            try {
                ja = getBody().getJSONArray(key);
            } catch (JSONException e) {
                ja = null;
            }

        }
        return ja;
    }

    /**
     * As with the other number getters, a present but non-numeric value is not null: this one
     * yields NaN, getInteger and getLong yield 0, and numeric strings such as "7" are converted to
     * 7.
     */
    protected Double getDouble(String key) {
        if (getBody().has(key)) {
            return getBody().optDouble(key);
        } else {
            return null;
        }
    }

    protected Integer getInteger(String key) {
        if (getBody().has(key)) {
            return getBody().optInt(key);
        } else {
            return null;
        }
    }

    protected Long getLong(String key) {
        if (getBody().has(key)) {
            return getBody().optLong(key);
        } else {
            return null;
        }
    }

    /**
     * Unlike put, JSONObject.put with a null event removes the key; exceptions are ignored here.
     */
    public void setEvent(String event) {
        try {
            getBody().put(EVENT, event);
        } catch (JSONException e) {
        }
    }

    public void setType(int type) {
        try {
            getBody().put(TYPE, type);
        } catch (JSONException e) {
        }
    }

    /**
     * Non-empty content is passed through HtmlUtil.handleImageStr before it is returned; null or
     * empty content is returned unchanged.
     */
    @Override
    public String getContent() {
        String content = getString(CONTENT);
        if (!TextUtils.isEmpty(content)) {
            content = HtmlUtil.handleImageStr(content);
        }
        return content;
    }

    /**
     * Parsed form of getContent, cached after the first successful parse.
     */
    private ArrayList<Html> richContent;

    /**
     * Empty content returns null without caching, so a later call tries again; once parsed, the
     * cached list is returned even if content is later changed with put.
     */
    public ArrayList<Html> getRichContent() {
        if (richContent != null) {
            return richContent;
        }
        String content = getContent();
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        richContent = JsoupUtil.parseHtml(content);
        return richContent;
    }

    public String getMessageUniqueId() {
        return getString(MESSAGE_UNIQUE_ID);
    }

    public String getMainUniqueId() {
        return getString(MAIN_UNIQUE_ID);
    }

    public String getUniqueId() {
        return getString(UNIQUE_ID);
    }

    /**
     * Prefers messageUniqueId and falls back to uniqueId when it is absent or empty; if both are
     * missing the result is null.
     */
    public String getId() {
        String id = getMessageUniqueId();
        if (TextUtils.isEmpty(id)) {
            id = getUniqueId();
        }
        return id;
    }

    public void setMessageUniqueId(String messageUniqueId) {
        put(MESSAGE_UNIQUE_ID, messageUniqueId);
    }

    public void setAlreadyInvestigation(int alreadyInvestigation) {
        put(ALREADYINVESTIGATION, alreadyInvestigation);
    }

    public String getSenderName() {
        return getBody().has(SEND_NAME) ? getBody().optString(SEND_NAME) : null;
    }

    /**
     * Reads the nickName key, not clientName.
     */
    public String getClientName() {
        return getBody().has(NICKNAME) ? getBody().optString(NICKNAME) : null;
    }

    public String getVisitorName() {
        return getBody().has(VISITOR_NAME) ? getBody().optString(VISITOR_NAME) : null;
    }

    public String getRobotNickName() {
        return getBody().has(ROBOT_NICKNAME) ? getBody().optString(ROBOT_NICKNAME) : null;
    }


    /**
     * Sets type to the string event and writes the event from getEvent, so a subclass override
     * decides it. It also sets senderType to 2 and adds the time, online status, contact type, app
     * id and enterprise id. Only the cached body changes, so callers must still call setExtra to
     * update the string form.
     */
    public void setSystemInfo() {
        put("type", "event");
        setEvent(getEvent());
        put("senderType", 2);
        UserInfo userInfo = OnlineServiceClient.getCurrentUserInfo();
        // Missing user or session info just skips those fields, and put drops any null values they
        // return.
        if (userInfo != null) {
            put("sender", userInfo.getVisitorId());
            put("sendName", userInfo.getVisitorName());
            put("visitorId", userInfo.getVisitorId());
            put("visitorName", userInfo.getVisitorName());
            put("headerUrl", userInfo.getHeaderUrl());
            put("city", userInfo.getCity());
            put("province", userInfo.getProvince());
        }
        SessionInfo sessionInfo = OnlineServiceClient.getCurrentSessionInfo();
        if (sessionInfo != null) {
            put("startTime", sessionInfo.getStartTime());
            put("mainUniqueId", sessionInfo.getMainUniqueId());
            put("status", sessionInfo.getStatus());
        }
        // Taken at call time, so a message built through obtain carries its build time.
        put("createTime", System.currentTimeMillis());
        put("onlineStatus", 1);
        put("contactType", 11);
        put("appId", OnlineServiceClient.getAccessId());
        put("enterpriseId", OnlineServiceClient.getEnterprisedId());
    }

    /**
     * Copies a fixed set of keys from json, which must not be null; keys not listed here are
     * dropped. The opt calls supply defaults, so absent string keys are stored as empty strings
     * and absent numeric keys as 0. Getters such as getInteger therefore return 0 instead of null
     * for them.
     */
    public static OnlineServiceMessage fromJson(JSONObject json) {
        OnlineServiceMessage message = new OnlineServiceMessage("");
        message.put(TYPE, json.optString(TYPE));
        message.put(MAIN_UNIQUE_ID, json.optString(MAIN_UNIQUE_ID));
        message.put(EVENT, json.optString(EVENT));
        message.put(UNIQUE_ID, json.optString(UNIQUE_ID));
        message.put(ENTERPRISE_ID, json.optInt(ENTERPRISE_ID));
        message.put(SENDER_TYPE, json.optInt(SENDER_TYPE));
        message.put(MESSAGE_TYPE, json.optInt(MESSAGE_TYPE));
        message.put(SEND_NAME, json.optString(SEND_NAME));
        message.put(SENDER, json.optString(SENDER));
        message.put(CNO, json.optString(CNO));
        message.put(CLIENT_NAME, json.optString(CLIENT_NAME));
        message.put(VISITOR_ID, json.optString(VISITOR_ID));
        message.put(VISITOR_NAME, json.optString(VISITOR_NAME));
        message.put(URL, json.optString(URL));
        message.put(CONTENT, json.optString(CONTENT));
        message.put(FILE_KEY, json.optString(FILE_KEY));
        message.put(FILE_NAME, json.optString(FILE_NAME));
        message.put(ROBOT_ID, json.optString(ROBOT_ID));
        message.put(ALREADYINVESTIGATION, json.optInt(ALREADYINVESTIGATION));
        message.put(ROBOT_NAME, json.optString(ROBOT_NAME));
        message.put(ROBOT_PROVIDER, json.optString(ROBOT_PROVIDER));
        // Copied as a string; getSendStatus still works because optInt converts numeric strings,
        // while an absent status becomes an empty string that reads as 0.
        message.put(SEND_STATUS, json.optString(SEND_STATUS));
        message.put(SENSITIVE_WORD, json.optString(SENSITIVE_WORD));
        message.put(FAIL_REASON, json.optString(FAIL_REASON));
        message.put(BOT_ANSWER_UNIQUEID, json.optString(BOT_ANSWER_UNIQUEID));
        message.put(BOT_FAQ_MATCH_LEVEL, json.optString(BOT_FAQ_MATCH_LEVEL));
        message.put(CREATE_TIME, json.optLong(CREATE_TIME));
        message.put(ROBOT_AVATAR, json.optString(ROBOT_AVATAR));
        message.put(NICKNAME, json.optString(NICKNAME));
        message.put(ROBOT_NICKNAME, json.optString(ROBOT_NICKNAME));
        message.put(BOT_ANSWER, json.optString(BOT_ANSWER));
        // Each call gives the copy a new random msgID, so two copies of one source never share it.
        message.put(MSG_ID, java.util.UUID.randomUUID().toString());
        // Syncs extra with the body built above; without this the string form would stay empty.
        message.setExtra(message.getBody().toString());
        return message;
    }

}
