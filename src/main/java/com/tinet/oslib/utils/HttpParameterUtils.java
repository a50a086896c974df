/*
 * Builds signed request parameters and device fields, and parses JSON responses, for the online
 * service's HTTP calls. Each signature is an MD5 of the enterprise id, access id, an optional
 * timestamp and the access secret, all read from OnlineServiceClient. The signature is emitted as
 * a query string, JSON fields or map entries. The nested callback classes turn a response body
 * into a JSONObject, check its status field and route it to onSuccess or onFailure.
 */
package com.tinet.oslib.utils;

import android.os.Build;

import com.tinet.oslib.OnlineServiceClient;
import com.tinet.timclientlib.common.http.TCallBackUtil;
import com.tinet.timclientlib.utils.TLogUtils;
import com.tinet.timclientlib.utils.TcbusFileUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.tinet.http.okhttp3.Call;
import org.tinet.http.okhttp3.Response;

public class HttpParameterUtils {
    private static final String ENTER_PRISE_ID = "enterpriseId";
    private static final String ACCESS_ID = "accessId";
    private static final String TIMESTAMP = "timestamp";
    private static final String SIGN = "sign";
    private static final String MESSAGE = "message";
    private static final String RESULT = "result";
    private static final String STATUS = "status";
    private static final String APPTYPE = "appType";
    private static final String IP = "ip";
    private static final String OS = "os";
    private static final String CITY = "city";
    private static final String PROVINCE = "province";
    private static final String BROWSER = "browser";


    /**
     * Query-string form with a millisecond timestamp, such as
     * "enterpriseId=7&accessId=a&timestamp=12345&sign=<md5>"; values are appended without URL
     * encoding.
     */
    public static String generatorSignature() {
        long enterprisedId = OnlineServiceClient.getEnterprisedId();
        String accessId = OnlineServiceClient.getAccessId();
        long timestamp = System.currentTimeMillis();
        String sign = generatorSignature(enterprisedId, accessId, timestamp);

        StringBuffer signature = new StringBuffer();
        signature.append(ENTER_PRISE_ID + "=" + enterprisedId).append("&");
        signature.append(ACCESS_ID + "=" + accessId).append("&");
        signature.append(TIMESTAMP + "=" + timestamp).append("&");
        signature.append(SIGN + "=" + sign);
        return signature.toString();
    }

    /**
     * Same as above without a timestamp, so the sign depends only on enterprise id, access id and
     * secret and repeats on every call while those stay unchanged.
     */
    public static String generatorSignatureByImage() {
        long enterprisedId = OnlineServiceClient.getEnterprisedId();
        String accessId = OnlineServiceClient.getAccessId();
        String sign = generatorSignatureByImage(enterprisedId, accessId);

        StringBuffer signature = new StringBuffer();
        signature.append(ENTER_PRISE_ID + "=" + enterprisedId).append("&");
        signature.append(ACCESS_ID + "=" + accessId).append("&");
        signature.append(SIGN + "=" + sign);
        return signature.toString();
    }


    /**
     * Adds the four signature fields to the given object, or to a new one when it is null, and
     * returns that same instance; the timestamp here is in milliseconds.
     */
    public static JSONObject generatorSignature(JSONObject params) {
        JSONObject mParams = params;
        if (params == null) {
            mParams = new JSONObject();
        }
        long enterprisedId = OnlineServiceClient.getEnterprisedId();
        String accessId = OnlineServiceClient.getAccessId();
        long timestamp = System.currentTimeMillis();
        String sign = generatorSignature(enterprisedId, accessId, timestamp);

        try {
            mParams.put(ENTER_PRISE_ID, enterprisedId);
            mParams.put(ACCESS_ID, accessId);
            mParams.put(TIMESTAMP, timestamp);
            mParams.put(SIGN, sign);
        } catch (JSONException e) {
        }
        return mParams;
    }

    public static Map<String, String> generatorSignature(Map<String, String> params) {
        Map<String, String> mParams = params;
        if (params == null) {
            mParams = new HashMap<>();
        }
        long enterprisedId = OnlineServiceClient.getEnterprisedId();
        String accessId = OnlineServiceClient.getAccessId();
        long timestamp = System.currentTimeMillis();
        // The map form signs a timestamp in seconds, unlike the JSON and query-string forms: 12345
        // ms becomes 12, and both the sign and the timestamp entry use 12.
        timestamp = timestamp / 1000;
        String sign = generatorSignature(enterprisedId, accessId, timestamp);

        mParams.put(ENTER_PRISE_ID, String.valueOf(enterprisedId));
        mParams.put(ACCESS_ID, accessId);
        mParams.put(TIMESTAMP, String.valueOf(timestamp));
        mParams.put(SIGN, sign);
        // Only the map form adds appType, fixed at "11".
        mParams.put(APPTYPE, String.valueOf(11));
        return mParams;
    }

    /**
     * Device fields written into the given map or a new one: the first non-loopback IP, the device
     * model as os, empty city and province, and "Android" as browser.
     */
    public static Map<String, String> generatorSystem(Map<String, String> params) {
        Map<String, String> mParams = params;
        if (params == null) {
            mParams = new HashMap<>();
        }
        String ip = getIp();
        mParams.put(IP, ip);
        mParams.put(OS, Build.MODEL);
        mParams.put(CITY, "");
        mParams.put(PROVINCE, "");
        mParams.put(BROWSER, "Android");
        return mParams;
    }

    /**
     * JSON counterpart of the map form, with the same fields and values.
     */
    public static JSONObject generatorSystem(JSONObject params) {
        JSONObject mParams = params;
        if (params == null) {
            mParams = new JSONObject();
        }
        String ip = getIp();
        try {
            mParams.put(IP, ip);
            mParams.put(OS, Build.MODEL);
            mParams.put(CITY, "");
            mParams.put(PROVINCE, "");
            mParams.put(BROWSER, "Android");
        } catch (JSONException e) {
        }
        return mParams;
    }

    /**
     * The parts are joined without separators: enterprise 7, access id "a", timestamp 12 and
     * secret "s" sign the text "7a12s".
     */
    private static String generatorSignature(long enterpriseId, String accessId, long timestamp) {
        StringBuffer tempSign = new StringBuffer();
        tempSign.append(enterpriseId).append(accessId).append(timestamp).append(OnlineServiceClient.getAccessSecret());
        return TcbusFileUtil.md5Encode(tempSign.toString());
    }

    private static String generatorSignatureByImage(long enterpriseId, String accessId) {
        StringBuffer tempSign = new StringBuffer();
        tempSign.append(enterpriseId).append(accessId).append(OnlineServiceClient.getAccessSecret());
        return TcbusFileUtil.md5Encode(tempSign.toString());
    }

    /**
     * Returns the first non-loopback address found while walking interfaces and their addresses in
     * enumeration order, which may be IPv6 or link-local; no match or any exception gives an empty
     * string.
     */
    private static String getIp() {
        try {
            for (
                    Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (
                        Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                        enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * Callback for responses whose result is an object; subclasses override onSuccess and the
     * inherited onFailure.
     */
    public abstract static class OnlineCallBackJSONObject extends TCallBackUtil<JSONObject> {
        private final static int SUCCESS_CODE = 200;

        @Override
        public JSONObject onParseResponse(Call call, Response response) {
            // The call is saved so onResponse can pass it to onFailure; the body is read once into
            // a string, and a body that cannot be read or parsed gives null.
            mCall = call;
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response.body().string());
                TLogUtils.i("响应" + jsonObject);
            } catch (Exception e) {
            }
            return jsonObject;
        }

        /**
         * Set by onParseResponse; null if onResponse runs without a prior parse on this instance.
         */
        private Call mCall;

        @Override
        public void onResponse(JSONObject jsonObject) {
            // A null object, which comes from a parse failure, is reported as a JSONException with
            // a null call.
            if (jsonObject == null) {
                onFailure(null, new JSONException("网络异常"));
                return;
            }
            try {
                // Status 200 with a result field passes that field as an object with true; without
                // one, the whole response goes with false. A missing or non-numeric status, or a
                // result that is not an object, ends in onFailure with the JSONException.
                if (jsonObject != null && jsonObject.getInt(STATUS) == SUCCESS_CODE) {
                    if (jsonObject.has(RESULT)) {
                        onSuccess(jsonObject.getJSONObject(RESULT), true);
                    } else {
                        onSuccess(jsonObject, false);
                    }
                } else {
                    // Any other status fails with the server's message when present, otherwise
                    // with "failure".
                    if (jsonObject.has(MESSAGE)) {
                        onFailure(mCall, new RuntimeException(jsonObject.getString(MESSAGE)));
                    } else {
                        onFailure(mCall, new RuntimeException("failure"));
                    }
                }
            } catch (JSONException e) {
                onFailure(mCall, e);
            }
        }

        /**
         * No-op by default; hasData tells whether the object is the result field or the whole
         * response.
         */
        public void onSuccess(JSONObject jsonObject, Boolean hasData) {
        }
    }

    /**
     * Variant for responses whose result is an array.
     */
    public abstract static class OnlineArrCallBackJSONObject extends TCallBackUtil<JSONObject> {
        private final static int SUCCESS_CODE = 200;

        @Override
        public JSONObject onParseResponse(Call call, Response response) {
            mCall = call;
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response.body().string());
                TLogUtils.i("响应" + jsonObject);
            } catch (Exception e) {
            }
            return jsonObject;
        }

        private Call mCall;

        @Override
        public void onResponse(JSONObject jsonObject) {
            if (jsonObject == null) {
                onFailure(null, new JSONException("网络异常"));
                return;
            }
            try {
                if (jsonObject != null && jsonObject.getInt(STATUS) == SUCCESS_CODE) {
                    // Here result is required and must be an array; if it is missing or not an
                    // array the JSONException goes to onFailure, so hasData is always true on
                    // success.
                    JSONArray jsonArray = jsonObject.getJSONArray(RESULT);
                    onSuccess(jsonArray, true);
                } else {
                    if (jsonObject.has(MESSAGE)) {
                        onFailure(mCall, new RuntimeException(jsonObject.getString(MESSAGE)));
                    } else {
                        onFailure(mCall, new RuntimeException("failure"));
                    }
                }
            } catch (JSONException e) {
                onFailure(mCall, e);
            }
        }

        /**
         * No-op by default.
         */
        public void onSuccess(JSONArray jsonArray, Boolean hasData) {
        }
    }
}
