/*
 * Builds operation-log reports and posts them as JSON to a log-report endpoint. Each public upload
 * overload funnels into upload(Map), which turns the content into a string and captures a caller
 * description from the stack. buildParams then sends the report only when the tag is a
 * TIMConnectOption, because the shared TIMBaseManager supplies the API URL and context. The
 * option's stored start time supplies both the report tag and the signed query parameters. Results
 * are written only to the local log.
 */
package com.tinet.timclientlib.utils;

import android.text.TextUtils;

import com.tinet.timclientlib.common.constans.TUrlConstants;
import com.tinet.timclientlib.common.enums.TResultCode;
import com.tinet.timclientlib.common.http.TCallBackUtil;
import com.tinet.timclientlib.common.http.TOkhttpUtil;
import com.tinet.timclientlib.manager.TIMBaseManager;
import com.tinet.timclientlib.model.options.TIMConnectOption;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.tinet.http.okhttp3.Call;

public class TOperatorLog {

    public static final String OPERATION_CONNECT = "OPERATION_CONNECT";
    public static final String OPERATION_DISCONNECT = "OPERATION_DISCONNECT";

    public static final String KEY_TAG = "KEY_TAG";
    public static final String KEY_OPERATION = "KEY_OPERATION";
    public static final String KEY_STEP = "KEY_STEP";
    public static final String KEY_CONTENT = "KEY_CONTENT";

    /**
     * Same as the six-argument overload with no url and params, so the content is kept exactly as
     * given.
     */
    public static void upload(Object tag, String operation, String step, Object content) {
        upload(tag, operation, step, content, null, null);
    }

    public static void upload(Object tag, String operation, String step, Object content, String url, Map<String, String> params) {
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_TAG, tag);
        map.put(KEY_OPERATION, operation);
        map.put(KEY_STEP, step);
        map.put(KEY_CONTENT, content);
        // The url and params pair becomes the content only when content itself is null; otherwise
        // the caller's content wins.
        if (url != null || params != null) {
            JSONObject contentObject = new JSONObject();
            try {
                contentObject.put("url", url);
                contentObject.put("params", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (content == null) {
                map.put(KEY_CONTENT, contentObject.toString());
            }
        }
        upload(map);
    }


    public static void upload(Map<String, Object> map) {
        long time = System.currentTimeMillis();
        Object tag = map.get(KEY_TAG);
        Object operation = map.get(KEY_OPERATION);
        Object step = map.get(KEY_STEP);
        Object contentObject = map.get(KEY_CONTENT);
        // A null or missing content ends up as the empty string rather than "null".
        String stringContent = "";
        // A TIMConnectOption is flattened into a field map first, so its fields appear in the
        // report instead of whatever its toString gives.
        if (contentObject instanceof TIMConnectOption) {
            Map<String, Object> content = TStringUtils.getObjectToMapObject(contentObject);
            stringContent = content.toString();
        } else {
            if (contentObject != null) {
                stringContent = contentObject.toString();
            }
        }
        // This must be called directly from here, because processContents reads a fixed stack
        // depth.
        String runtimeInfo = processContents();
        buildParams(tag, time, operation, step, runtimeInfo, stringContent);
    }

    private static void buildParams(Object tag, long time, Object operation, Object step, Object runtimeInfo, String content) {
        // Any other tag type, including null, is dropped without a request or a log line.
        if (tag instanceof TIMConnectOption) {
            TIMConnectOption option = (TIMConnectOption) tag;
            TIMBaseManager imManager = TIMBaseManager.getInstance();
            String apiUrl = imManager.getInitOption().getApiUrl() + TUrlConstants.LOG_REPORT;

            // The option must hold a numeric string under this key. It becomes the tag, the
            // startTime and the reportTime, and Long.parseLong fails on anything else.
            String timeMillis = (String) option.getTag("TIM_KEY_TIME_MILLIS");

            try {
                JSONObject requestObject = new JSONObject();
                requestObject.put("tag", timeMillis);
                requestObject.put("startTime", formatTime(Long.parseLong(timeMillis)));
                requestObject.put("excuteTime", formatTime(time));
                requestObject.put("operation", operation);
                requestObject.put("step", step);
                requestObject.put("runtimeInfo", runtimeInfo);
                requestObject.put("content", content);

                String log = requestObject.toString();

                // The signature is the SHA-256 of the same millisecond string followed by a fixed
                // suffix. For timeMillis "T", the URL ends in "?reportTime=T&signature=" plus
                // sha256("TIM_SDK_LOG").
                String url = String.format("%s?reportTime=%s&signature=%s", apiUrl, timeMillis, TStringUtils.getSHA256StrJava(timeMillis + "IM_SDK_LOG"));

                JSONObject object = new JSONObject();
                object.put("deviceId", TGetDeviceId.getDeviceId(imManager.getContext()));
                object.put("sdkVersion", "1.5.2");
                object.put("os", "android");
                object.put("osVersion", TSystemUtil.getSystemVersion());
                object.put("deviceType", TSystemUtil.getDeviceBrand() + "_" + TSystemUtil.getSystemModel());
                // The inner report is nested as a JSON string, not as an object, so the receiver
                // must parse it a second time.
                object.put("log", log);
                String appID = option.getAppId();
                // appId and userId are added only when they are non-empty, so the body may lack
                // them.
                if (!TextUtils.isEmpty(appID)) {
                    object.put("appId", appID);
                }
                String uin = option.getUserId();
                if (!TextUtils.isEmpty(uin)) {
                    object.put("userId", uin);
                }

                String params = object.toString();
                log(params);

                requestLog(url, params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static void requestLog(String url, String params) {
        // Both outcomes are only logged. A failure is neither retried nor reported back to the
        // caller.
        TOkhttpUtil.okHttpPostJson(url, params, null, new TCallBackUtil.TCallBackJSONObject() {

            @Override
            public void onFailure(Call call, Exception e) {
                log("失败：" + TResultCode.FAILED.getCode() + ", " + String.format(TResultCode.FAILED.getDescription(), e.toString()));
            }

            @Override
            public void onResponse(JSONObject response) {
                log("成功：" + response);
            }
        });
    }

    private static String formatTime(long time) {
        // A new SimpleDateFormat on each call keeps this non-thread-safe class out of shared
        // state. An input 1500 ms after local midnight formats as "... 00:00:01:500".
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault()).format(new Date(time));
    }

    // Describes a calling frame further up the stack (thread, method and source line)
    private static String processContents() {
        StackTraceElement targetStackTrace;
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Index 4 is a fixed depth, so adding or removing any call layer between the upload entry
        // points and here changes which frame gets reported.
        targetStackTrace = stackTrace[4];
        String className = targetStackTrace.getClassName();//完整的类名
        // The name is reduced to its simple outer class, for example "com.a.b.Outer$Inner" becomes
        // "Outer$Inner" and then "Outer", to stand in for the source file name.
        String[] classNameInfo = className.split("\\.");
        if (classNameInfo.length > 0) {
            className = classNameInfo[classNameInfo.length - 1];
        }
        if (className.contains("$")) {
            className = className.split("\\$")[0];
        }
        // The full class name is printed beside the derived file name, giving something like
        // "Thread: main, com.a.b.Outer$Inner.run, (Outer.java:42)".
        return new Formatter().format("Thread: %s, %s.%s, (%s.java:%d)",
                Thread.currentThread().getName(),
                targetStackTrace.getClassName(),
                targetStackTrace.getMethodName(),
                className,
                targetStackTrace.getLineNumber()).toString();
    }

    private static void log(String content) {
        TLogUtils.i("operateLog", content);
    }

}
