/*
 * Builds signed HTTP request parameters. generatorSignature fills a map with appId, userId, a
 * seconds timestamp, a six-digit nonce and a SHA-256 signature over those values plus a hash of
 * the access token; the option comes from the caller or, if absent, from the base manager. The
 * three-argument form also adds device and OS fields. formatUrlMapGetLoginParameter turns such a
 * map into a key-sorted "k=v&k=v" string, and getSHA256StrJava with byte2Hex gives a lowercase hex
 * digest; the signature itself uses the hash and nonce helpers in TStringUtils and TCommonUtils.
 */
package com.tinet.timclientlib.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.tinet.timclientlib.manager.TIMBaseManager;
import com.tinet.timclientlib.model.options.TIMConnectOption;
import com.tinet.timclientlib.utils.TCommonUtils;
import com.tinet.timclientlib.utils.TGetDeviceId;
import com.tinet.timclientlib.utils.TLogUtils;
import com.tinet.timclientlib.utils.TStringUtils;
import com.tinet.timclientlib.utils.TSystemUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Http参数工具类
 */
public class THttpParameterUtils {

    /**
     * Shared generator used only by getRand here.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /*
    http 访问请求的统一格式化
     */
    public static String formatUrlMapGetLoginParameter(Map<String, String> urlParamsMap, boolean isUrlEncoder, boolean isLower) {
        try {

            // Sorts a copy, so the caller's map keeps its own order; a null map throws, is caught
            // below, and the method returns null.
            List<Map.Entry<String, String>> mappingList = new ArrayList<>(urlParamsMap.entrySet());

            Collections.sort(mappingList, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> m1, Map.Entry<String, String> m2) {
                    // Case-sensitive ordinal comparison, so "Zeta" sorts before "appId"; because
                    // sorting happens before lowercasing, the output order follows the original
                    // key case, and a null key throws and yields null.
                    return m1.getKey().compareTo(m2.getKey());
                }
            });

            StringBuilder parametersBuffer = new StringBuilder();
            for (Map.Entry<String, String> mapping : mappingList) {
                // Entries with an empty key are skipped.
                if (!TextUtils.isEmpty(mapping.getKey())) {
                    String key = mapping.getKey();
                    String value = mapping.getValue();

                    if (isUrlEncoder) {
                        // Form encoding turns spaces into '+'; a null value throws here and the
                        // whole result becomes null, while without encoding a null value is
                        // written as the text "null".
                        value = URLEncoder.encode(value, "utf-8");
                    }
                    if (isLower) {
                        parametersBuffer.append(key.toLowerCase() + "=" + value);
                    } else {
                        parametersBuffer.append(key + "=" + value);
                    }

                    parametersBuffer.append("&");
                }
            }


            String urlParamsValue = parametersBuffer.toString();
            // Drops the trailing '&': {b=2, a=1} builds "a=1&b=2&" and returns "a=1&b=2"; an empty
            // map returns an empty string.
            if (!urlParamsValue.isEmpty()) {
                int length = urlParamsValue.length();
                urlParamsValue = urlParamsValue.substring(0, length - 1);
            }
            return urlParamsValue;
        } catch (Exception e) {

            // Any failure returns null rather than a partly built string.
            TLogUtils.e("formatUrlMapGetLoginParameter 请求参数格式化异常: " + e.toString());
            return null;
        }

    }

    /*
    生成nonce的数值
     */
    public static String getRand() {
        // nextInt(900000) gives 0 to 899999, and adding 100000 gives 100000 to 999999, so the
        // nonce always has six digits.
        int rand = RANDOM.nextInt(900000) + 100000;
        return String.valueOf(rand);
    }

    /*
    计算字符串SHA-256
     */
    public static String getSHA256StrJava(String str) {
        MessageDigest messageDigest;
        String encodeStr = "";
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            // If either checked exception is thrown, the returned value is the initial empty
            // string; a null input throws and is not caught.
            messageDigest.update(str.getBytes("UTF-8"));
            encodeStr = byte2Hex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeStr;
    }

    /*
    将加密后的字节数组转换成字符串
     */
    private static String byte2Hex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        String temp = null;
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a signed byte into 0 to 255, so byte -1 becomes "ff" and 10
            // becomes "a", padded below to "0a"; a 32-byte SHA-256 digest gives 64 hex characters.
            temp = Integer.toHexString(bytes[i] & 0xFF);
            if (temp.length() == 1) {
                stringBuffer.append("0");
            }
            stringBuffer.append(temp);
        }
        return stringBuffer.toString();
    }

    public static Map<String, String> generatorSignature(Context context, TIMConnectOption tConnectOption) {
        return generatorSignature(context, new LinkedHashMap<String, String>(), tConnectOption);
    }

    public static Map<String, String> generatorSignature(Context context, Map<String, String> map, TIMConnectOption tConnectOption) {
        // A null map is replaced with a new ordered map; otherwise the caller's map is filled in
        // place and returned.
        if (map == null) {
            map = new LinkedHashMap<String, String>();
        }
        // Seconds since the epoch; the same value is hashed into the signature and sent as
        // timestamp, so both stay consistent.
        long timeStamp = Calendar.getInstance().getTimeInMillis() / 1000;
        String nonce = TCommonUtils.getRand();
        if (tConnectOption == null) {
            tConnectOption = TIMBaseManager.getInstance().getConnectOption();
        }
        // When no option comes from the caller or the manager, appId, userId and signature are
        // left out but the remaining fields are still added.
        if (tConnectOption != null) {
            map.put("appId", tConnectOption.getAppId());
            map.put("userId", tConnectOption.getUserId());
            // Signature is the hex SHA-256 of appId + userId + timestamp + nonce + hex SHA-256 of
            // the access token, joined with no separators.
            map.put("signature", TStringUtils.getSHA256StrJava(tConnectOption.getAppId() +
                    tConnectOption.getUserId() + timeStamp + nonce +
                    TStringUtils.getSHA256StrJava(tConnectOption.getAccessToken())));
        }
        map.put("timestamp", String.valueOf(timeStamp));
        map.put("nonce", nonce);
        //设备标识
        map.put("deviceId", TGetDeviceId.getDeviceId(context));
        map.put("sdkVersion", "1.5.2");
        map.put("osVersion", TSystemUtil.getSystemVersion());
        map.put("vendor", "Android");
        map.put("model", TSystemUtil.getDeviceBrand() + "_" + TSystemUtil.getSystemModel());
        return map;
    }

    /**
     * Unlike the other overloads, this returns null when the manager holds no connect option,
     * fills the given map in place (a null map throws), takes the device id from the manager's
     * stored context, and adds no OS, vendor or model fields.
     */
    public static Map<String, String> generatorSignature(Map<String, String> map) {
        long timeStamp = Calendar.getInstance().getTimeInMillis() / 1000;
        String nonce = TCommonUtils.getRand();
        TIMConnectOption tConnectOption = TIMBaseManager.getInstance().getConnectOption();
        if (tConnectOption == null) {
            return null;
        }
        map.put("appId", tConnectOption.getAppId());
        map.put("userId", tConnectOption.getUserId());
        map.put("deviceId", TGetDeviceId.getDeviceId(TIMBaseManager.getInstance().getContext()));
        map.put("timestamp", String.valueOf(timeStamp));
        map.put("nonce", nonce);
        map.put("signature", TStringUtils.getSHA256StrJava(tConnectOption.getAppId() +
                tConnectOption.getUserId() + timeStamp + nonce +
                TStringUtils.getSHA256StrJava(tConnectOption.getAccessToken())));
        return map;
    }


}
