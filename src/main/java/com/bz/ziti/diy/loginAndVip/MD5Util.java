/*
 * Hashing helpers for passwords, a CheckSum and a signature. Every one ends in digest, which
 * hashes the UTF-8 bytes, treats null as empty and returns lowercase hex, or an empty string if
 * the algorithm fails.
 */
package com.bz.ziti.diy.loginAndVip;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

/**
 * 摘要工具：密码md5、网易云信CheckSum、易盾签名
 */
public class MD5Util {

    public static String md5(String value) {
        return digest("MD5", value);
    }

    //账号密码提交前的md5
    public static String getPasswordMd5(String password) {
        return md5(password);
    }

    //网易云信 CheckSum = SHA1(AppSecret + Nonce + CurTime)
    public static String getCheckSum(String appSecret, String nonce, String curTime) {
        return digest("SHA-1", appSecret + nonce + curTime);
    }

    //易盾签名：参数按名称排序后拼接 名称+值，末尾加 secretKey，取md5
    public static String genSignature(String secretKey, Map<String, String> params) {
        String[] keys = params.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            // Keys sort in String order and null values count as empty: {b=2, a=1} with secret s
            // hashes the string a1b2s.
            sb.append(key).append(params.get(key) == null ? "" : params.get(key));
        }
        sb.append(secretKey);
        return md5(sb.toString());
    }

    private static String digest(String algorithm, String value) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm)
                    .digest((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking gives a value from 0 to 255, so each byte prints as exactly two digits;
                // for example, -1 prints as ff. MD5 yields 32 characters and SHA-1 yields 40.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
