/*
 * Static helpers that call the online-service HTTP backend and hand the parsed result to a
 * caller's listener. Each method builds signature parameters with generatorSignature, adds its own
 * fields, and sends a GET or POST through TOkhttpUtil. Some methods read shared state from
 * OnlineServiceClient (access id, current user, current session), so that state must be set before
 * they run. visitorReadReceipt and sessionInfo write back into OnlineServiceClient's last-message
 * info (an unread count and a preview text) instead of calling a listener.
 */
package com.tinet.oslib.manager;

import static com.tinet.oslib.utils.HttpParameterUtils.generatorSignature;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tinet.oslib.Api;
import com.tinet.oslib.OnlineServiceClient;
import com.tinet.oslib.listener.ChatInfoCallback;
import com.tinet.oslib.listener.GetTokenListener;
import com.tinet.oslib.listener.OnlineMessageHistoryCallback;
import com.tinet.oslib.listener.SettingCallback;
import com.tinet.oslib.listener.VisitorReadyListener;
import com.tinet.oslib.model.bean.OnlineSetting;
import com.tinet.oslib.model.bean.SessionInfo;
import com.tinet.oslib.model.bean.TokenInfo;
import com.tinet.oslib.model.bean.UserInfo;
import com.tinet.oslib.model.message.OnlineMessage;
import com.tinet.oslib.model.message.content.OnlineServiceMessage;
import com.tinet.oslib.utils.HttpParameterUtils;
import com.tinet.timclientlib.common.http.TOkhttpUtil;
import com.tinet.timclientlib.model.bean.TIMMessage;
import com.tinet.timclientlib.utils.TStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.tinet.http.okhttp3.Call;

public class OnlineManager {

    /**
     * Query keys used by historyMessage and getSetting; the other methods write their keys as
     * inline literals.
     */
    private static final String ACCESS_ID = "accessId";
    private static final String VISITOR_ID = "visitorId";
    private static final String LAST_TIME = "lastTime";
    private static final String LIMIT = "limit";

    /**
     * An empty access id is reported through onError right away and no request is sent; otherwise
     * the id travels under the "visitorId" query key.
     */
    public static void getToken(@NonNull String accessId, @NonNull GetTokenListener listener) {
        if (TStringUtils.isEmpty(accessId)) {
            listener.onError(new RuntimeException("register user is null"));
            return;
        }

        // Signature parameters come from generatorSignature, and the request's own fields are then
        // added to the map it returns, so both go out together.
        Map<String, String> params = generatorSignature(new HashMap<>());
        params.put("visitorId", accessId);

        // On success the JSON object is turned into a TokenInfo; on failure the exception is
        // passed on unchanged.
        TOkhttpUtil.okHttpGet(Api.BASE_URL + "/api/app/visitor/access_token", params, new HttpParameterUtils.OnlineCallBackJSONObject() {
            @Override
            public void onSuccess(JSONObject result, Boolean isJson) {
                listener.onSuccess(TokenInfo.fromJson(result));
            }
            @Override
            public void onFailure(Call call, final Exception e) {
                listener.onError(e);
            }
        });

    }


    /**
     * Posts the UserInfo as a JSON body and passes the reply, parsed as SessionInfo, to onReady;
     * an empty visitor id fails at once with no request.
     */
    public static void visitorReady(@NonNull UserInfo info, @NonNull VisitorReadyListener listener) {
        if (TStringUtils.isEmpty(info.getVisitorId())) {
            listener.onError(new RuntimeException("user id is null or empty"));
            return;
        }
        // The body carries the user JSON, so the signature is appended to the URL after "?"
        // instead.
        String url = Api.BASE_URL + "/api/app/visitor/visitor_ready?" + generatorSignature();
        TOkhttpUtil.okHttpPostJson(url, info.toJson().toString(), new HttpParameterUtils.OnlineCallBackJSONObject() {
            @Override
            public void onSuccess(JSONObject result, Boolean isJson) {
                listener.onReady(SessionInfo.fromJson(result));
            }
            @Override
            public void onFailure(Call call, final Exception e) {
                listener.onError(e);
            }
        });
    }


    /**
     * Validation failures return code -1 without a request: an empty visitor id, or a limit of
     * zero or less (e.g. limit 0 is rejected, limit 1 is sent as "1").
     */
    public static void historyMessage(
            @NonNull String visitorId,
            long lastTime,
            int limit,
            @NonNull OnlineMessageHistoryCallback listener) {
        if (TextUtils.isEmpty(visitorId)) {
            listener.onError(-1, "visitor id is empty");
            return;
        }

        if (limit <= 0) {
            listener.onError(-1, "limit must > 0");
            return;
        }

        Map<String, String> params = generatorSignature(new HashMap<>());

        params.put(VISITOR_ID, visitorId);
        params.put(LAST_TIME, String.valueOf(lastTime));
        params.put(LIMIT, String.valueOf(limit));
        String url = Api.BASE_URL + "/api/app/chat_record/list";
        // Uses the array form of the callback, because this endpoint answers with a JSON array of
        // records.
        TOkhttpUtil.okHttpGet(url, params, new HttpParameterUtils.OnlineArrCallBackJSONObject() {
            @Override
            public void onSuccess(JSONArray jsonArray, Boolean isJson) {
                // A null or empty array still gives onSuccess with an empty list, not an error.
                List<OnlineMessage> onlineMessageList = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    // the server returns newest first, so walk it backwards
                    for (int i = jsonArray.length() - 1; i >= 0; i--) {
                        try {
                            // An entry that fails to parse is skipped silently, so the list can be
                            // shorter than the array.
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // sender type 2 is the visitor itself
                            int msgType = jsonObject.optInt("senderType") == 2 ? 1 : 2;
                            // msgType decides the order of the two ids: for msgType 1 the record's
                            // visitorId fills the first id slot and sender the second, and for
                            // msgType 2 they swap. For example, senderType 2 gives msgType 1, so
                            // the order is (visitorId, sender). uniqueId fills both id fields, and
                            // "text", 3 and 1 are the same for every entry.
                            OnlineMessage onlineMessage = new OnlineMessage(new TIMMessage(
                                    jsonObject.optString("uniqueId"),
                                    jsonObject.optString("uniqueId"),
                                    "text",
                                    OnlineServiceMessage.fromJson(jsonObject),
                                    msgType == 1 ? jsonObject.optString("visitorId") : jsonObject.optString("sender"),
                                    msgType == 1 ? jsonObject.optString("sender") : jsonObject.optString("visitorId"),
                                    3,
                                    1,
                                    jsonObject.optLong("createTime"),
                                    msgType));
                            onlineMessageList.add(onlineMessage);
                        } catch (JSONException ignored) {
                        }
                    }
                }

                // The null check guards only the callback; the list is built either way.
                if (listener != null) {
                    listener.onSuccess(onlineMessageList);
                }
            }

            @Override
            public void onFailure(Call call, final Exception e) {
                if (listener != null) {
                    // Any transport or parse failure is reported with code -1 and the exception's
                    // message.
                    listener.onError(-1, e.getMessage());
                }
            }
        });
    }

    /**
     * Sends a read receipt for the current session. It does nothing when no session exists. On
     * success it resets the unread count to 0 with an empty preview, and a failure is ignored.
     */
    public static void visitorReadReceipt() {

        Map<String, String> params = generatorSignature(new HashMap<>());

        params.put("enterpriseId", String.valueOf(OnlineServiceClient.getEnterprisedId()));

        SessionInfo currentSessionInfo = OnlineServiceClient.getCurrentSessionInfo();

        if (currentSessionInfo == null){
            return;
        }

        params.put("mainUniqueId", currentSessionInfo.getMainUniqueId());
        // readTime is in milliseconds, unlike the seconds used for startTime in
        // RecordInvestigation.
        params.put("readTime", String.valueOf(System.currentTimeMillis()));

        String url = Api.BASE_URL + "/api/app/chat_record/visitor_read_receipt";
        TOkhttpUtil.okHttpPost(url,params,new HttpParameterUtils.OnlineCallBackJSONObject() {

            @Override
            public void onSuccess(JSONObject result, Boolean isJson) {
                OnlineServiceClient.setLastMessageInfo(0, "");
            }

            @Override
            public void onFailure(Call call, Exception e) {

            }
        });

    }

    /**
     * Refreshes the unread count and last-message preview from the server. mainUniqueId is sent
     * only when a current session exists, and visitorId is always sent as given.
     */
    public static void sessionInfo(String visitorId) {

        Map<String, String> params = generatorSignature(new HashMap<>());
        SessionInfo currentSessionInfo = OnlineServiceClient.getCurrentSessionInfo();

        if (currentSessionInfo != null){
            params.put("mainUniqueId",currentSessionInfo.getMainUniqueId());
        }

        params.put("visitorId", visitorId);

        String url = Api.BASE_URL + "/api/app/chat_record/session_info";
        TOkhttpUtil.okHttpGet(url,params,new HttpParameterUtils.OnlineCallBackJSONObject() {

            @Override
            public void onSuccess(JSONObject result, Boolean isJson) {
                try {
                    // getString throws if "lastMessage" is absent; the catch below then leaves the
                    // last-message info unchanged. An empty string also leaves it unchanged.
                    String lastMessageString = result.getString("lastMessage");
                    if(TStringUtils.isNotEmpty(lastMessageString)) {
                        // The last message arrives as a JSON string nested inside the reply, so it
                        // is parsed a second time.
                        JSONObject lastMessageJson = new JSONObject(lastMessageString);
                        int messagetype = lastMessageJson.getInt("messageType");
                        // Type 1 shows its text as is. The listed media types get a label from
                        // getMessagetype: it is called with a null message, so it switches on the
                        // type passed in (e.g. 7 yields the fixed label for case 7). Any other
                        // type stores an empty preview. In every branch the unread count is taken
                        // from "unreadCount".
                        if (messagetype == 1) {
                            String lastTextMsg = lastMessageJson.getString("text");
                            OnlineServiceClient.setLastMessageInfo(result.getInt("unreadCount"), lastTextMsg);
                        } else if (messagetype == 2 || messagetype == 3 || messagetype == 4 || messagetype == 5
                                || messagetype == 7 || messagetype == 10) {
                            String lastMsg = OnlineMessageManager.getMessagetype(null, messagetype);
                            OnlineServiceClient.setLastMessageInfo(result.getInt("unreadCount"), lastMsg);
                        } else {
                            OnlineServiceClient.setLastMessageInfo(result.getInt("unreadCount"), "");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {

            }
        });

    }


    /**
     * The reply JSON is handed to the callback raw, with no parsing.
     */
    public static void getChatInfo(@NonNull String mainUniqueId,@NonNull String uniqueId, @NonNull ChatInfoCallback chatInfoCallback){

        Map<String, String> params = generatorSignature(new HashMap<>());
        params.put("mainUniqueId", mainUniqueId);
        params.put("uniqueId",uniqueId);
        String url = Api.BASE_URL + "/api/app/chat_record/getChatInfo";

        TOkhttpUtil.okHttpGet(url, params, new HttpParameterUtils.OnlineCallBackJSONObject() {

            @Override
            public void onSuccess(JSONObject result, Boolean isJson) {
                chatInfoCallback.onSuccess(result);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                chatInfoCallback.onError(e);
            }
        });

    }

    /**
     * The visitor id comes from OnlineServiceClient's current user, so the current user info must
     * be set before the call.
     */
    public static void getInvestigationUrl(@NonNull String mainUniqueId,@NonNull  ChatInfoCallback chatInfoCallback){
        Map<String, String> params = generatorSignature(new HashMap<>());
        params.put("mainUniqueId", mainUniqueId);
        params.put("visitorId",OnlineServiceClient.getCurrentUserInfo().getVisitorId());

        String url = Api.BASE_URL + "/api/app/chat_interact/getInvestigationUrl";

        TOkhttpUtil.okHttpGet(url, params, new HttpParameterUtils.OnlineCallBackJSONObject() {

            @Override
            public void onSuccess(JSONObject result, Boolean isJson) {
                chatInfoCallback.onSuccess(result);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                chatInfoCallback.onError(e);
            }
        });
    }

    /**
     * Sends nothing when no access id is set. The callback runs only on success, with the reply
     * parsed as OnlineSetting; neither the early return nor a failure reaches it.
     */
    public static void getSetting(final SettingCallback settingCallback) {
           if (TStringUtils.isEmpty(OnlineServiceClient.getAccessId())){
               return;
           }

           Map<String,String> params = generatorSignature(new HashMap<>());
           params.put(ACCESS_ID,OnlineServiceClient.getAccessId());
           String url = Api.BASE_URL + "/api/app/setting";
           TOkhttpUtil.okHttpGet(url,params,new HttpParameterUtils.OnlineCallBackJSONObject() {

               @Override
               public void onSuccess(JSONObject result, Boolean isJson) {
                    OnlineSetting onlineSetting =  OnlineSetting.fromJson(result);
                   settingCallback.onSuccess(onlineSetting);
               }

               @Override
               public void onFailure(Call call, Exception e) {

               }
           });
    }

    public static void submitInvestigation(String jsonString,ChatInfoCallback chatInfoCallback){
        // jsonString is posted as the body unchanged, so the signature goes in the URL query.
        String url = Api.BASE_URL + "/api/app/chat_interact/investigation?" + generatorSignature();
        TOkhttpUtil.okHttpPostJson(url, jsonString, new HttpParameterUtils.OnlineCallBackJSONObject() {

            @Override
            public void onSuccess(JSONObject result, Boolean isJson) {
                chatInfoCallback.onSuccess(result);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                chatInfoCallback.onError(e);
            }
        });
    }

    /**
     * The visitor id is read from the current session, so a session must exist before the call.
     */
    public static void RecordInvestigation(final ChatInfoCallback chatInfoCallback){
        Map<String, String> params = generatorSignature(new HashMap<>());

        params.put("visitorId",OnlineServiceClient.getCurrentSessionInfo().getVisitorId());
        // startTime is in seconds: 1700000000123 ms divided by 1000 gives "1700000000".
        params.put("startTime",String.valueOf(System.currentTimeMillis() / 1000L));

        String url = Api.BASE_URL + "/api/app/chat_record/investigation";
        TOkhttpUtil.okHttpGet(url, params, new HttpParameterUtils.OnlineCallBackJSONObject() {

            @Override
            public void onSuccess(JSONObject result, Boolean isJson) {
                chatInfoCallback.onSuccess(result);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                chatInfoCallback.onError(e);
            }
        });
    }


}
