/*
 * For URLs that ApiConfig marks as encrypted, checks a successful JSON response whose code is 200.
 * It compares objKey with the MD5 of the data string. When they match, the body is rewritten with
 * data parsed into an obj field. When they differ, it is replaced by an error object with code -1.
 * All other cases, including parse and read failures, return the response unchanged.
 */
package com.bz.ziti.diy.base;

import android.text.TextUtils;
import android.util.Log;

import com.bz.ziti.diy.loginAndVip.ApiConfig;
import com.bz.ziti.diy.loginAndVip.MD5Utils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseInterceptor implements Interceptor {
    private static final String TAG = "ResponseInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();

        Response response = chain.proceed(request);
        if (!ApiConfig.isEncryptApi(url.toString())) return response;
        if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                try {
                    BufferedSource source = responseBody.source();
                    // Asking for Long.MAX_VALUE bytes buffers the entire body before it is read.
                    source.request(Long.MAX_VALUE);
                    Buffer buffer = source.buffer();
                    //响应体
                    Charset responseCharset = StandardCharsets.UTF_8;
                    MediaType mediaType = responseBody.contentType();
                    if (mediaType != null) {
                        responseCharset = mediaType.charset(responseCharset);
                    }
                    // Reading a clone leaves the original buffer intact, so returning the
                    // unchanged response later still gives callers a readable body.
                    String responseBody1 = buffer.clone().readString(responseCharset);


                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(responseBody1);
                        int code = jsonObject.optInt("code");
                        // Only code 200 is checked, and responses with any other code pass through
                        // untouched.
                        if (code == 200) {
                            String data = jsonObject.optString("data");
                            String objKey = jsonObject.optString("objKey");
                            final String md5Str = MD5Utils.getMd5Str(data);
                            if (TextUtils.equals(objKey, md5Str)) {
                                // new JSONObject(data) throws JSONException when data is not a
                                // JSON object; the catch below then returns the original response.
                                jsonObject.put("obj", new JSONObject(data));
                                ResponseBody responseBody2 = ResponseBody.create(mediaType, jsonObject.toString());
                                return response.newBuilder().body(responseBody2).build();
                            } else {
                                // On a checksum mismatch, the HTTP status stays as it was, and
                                // only the body is replaced with code -1 and a login-failure
                                // message for the caller to handle.
                                Log.d("testXX", "=================登录失败，请检查您的账号信息！==================");
                                jsonObject = new JSONObject();
                                jsonObject.put("code", -1);
                                jsonObject.put("msg", "登录失败，请检查您的账号信息！");
                                ResponseBody responseBody2 = ResponseBody.create(mediaType, jsonObject.toString());
                                return response.newBuilder().body(responseBody2).build();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Log.i(TAG, "onHttpResultResponse: 响应体为空");
            }
        }
        return response;
    }
}
