/*
 * Fetches a sender's client info from the server, caches it, and merges concurrent lookups for the
 * same key into a single request. Lookups are keyed by sender and sender type joined with an
 * underscore. The first caller for an uncached key creates the pending listener list and issues
 * the GET request. Later callers for that key only add their soft-referenced listener to the list.
 * On success the result is cached and each listener that is still reachable is notified; on
 * failure each one receives the exception. Either way the pending entry is removed, so a failed
 * key can be requested again.
 */
package com.tinet.oslib.manager;

import com.tinet.oslib.Api;
import com.tinet.oslib.listener.GetOnlineClientInfoListener;
import com.tinet.oslib.model.bean.OnlineClientInfo;
import com.tinet.oslib.utils.HttpParameterUtils;
import com.tinet.timclientlib.common.http.TOkhttpUtil;
import com.tinet.timclientlib.utils.TStringUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.tinet.http.okhttp3.Call;

public class OnlineSessionManager {
    private static final String SENDER_TYPE = "senderType";
    private static final String SENDER = "sender";

    /**
     * Finished results keyed like "abc_1" for sender "abc" and sender type 1. Nothing in this
     * class ever removes an entry.
     */
    private static Map<String, OnlineClientInfo> mapUser = new HashMap<>();
    /**
     * Listeners waiting on an in-flight request, keyed the same way as the cache.
     */
    private static Map<String, List<SoftReference<GetOnlineClientInfoListener>>> map = new HashMap<>();

    /**
     * 获取用户信息
     */
    public static void getClientInfo(final String sender, int senderType, GetOnlineClientInfoListener listener) {
        // The listener is called here without a null check, so it must not be null.
        if (TStringUtils.isEmpty(sender)) {
            listener.onError(new RuntimeException("sender is null"));
            return;
        }
        final String key = sender + "_" + senderType;
        if (mapUser.containsKey(key)) {
            listener.onSuccess(mapUser.get(key));
            return;
        }
        // used ends up true only for the caller that created the pending list. Only that caller
        // goes on to send the request.
        boolean used = false;
        if (!map.containsKey(key)) {
            List<SoftReference<GetOnlineClientInfoListener>> list = new ArrayList<>();
            map.put(key, list);
            used = true;
        }
        map.get(key).add(new SoftReference<>(listener));
        if (!used) {
            return;
        }
        Map<String, String> params = HttpParameterUtils.generatorSignature(new HashMap<String, String>());
        params.put(SENDER, sender);
        params.put(SENDER_TYPE, String.valueOf(senderType));
        String url = Api.BASE_URL + "/api/app/client_info";
        TOkhttpUtil.okHttpGet(url, params, new HttpParameterUtils.OnlineCallBackJSONObject() {
            @Override

            public void onFailure(Call call, Exception e) {
                if (map.containsKey(key)) {
                    List<SoftReference<GetOnlineClientInfoListener>> listenerList = map.get(key);
                    for (SoftReference<GetOnlineClientInfoListener> listenerRef : listenerList) {
                        if (listenerRef.get() != null) {
                            listenerRef.get().onError(e);
                        }
                    }
                    // The pending list is emptied and its key removed, so the next call for this
                    // key starts a fresh request.
                    map.get(key).clear();
                }
                map.remove(key);
            }

            @Override
            public void onSuccess(JSONObject response, Boolean isOK) {
                OnlineClientInfo onlineClientInfo = OnlineClientInfo.fromJson(response);
                // The result is cached before the listeners run, so a listener that calls
                // getClientInfo again gets the cached value immediately.
                mapUser.put(key, onlineClientInfo);
                if (map.containsKey(key)) {
                    List<SoftReference<GetOnlineClientInfoListener>> listenerList = map.get(key);
                    for (SoftReference<GetOnlineClientInfoListener> listenerRef : listenerList) {
                        if (listenerRef.get() != null) {
                            listenerRef.get().onSuccess(onlineClientInfo);
                        }
                    }
                    map.get(key).clear();
                }
                map.remove(key);
            }
        });
    }
}
