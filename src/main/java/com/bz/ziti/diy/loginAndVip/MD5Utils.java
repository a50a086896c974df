/*
 * Forwards to MD5Util.md5, so results are lowercase hex and null input hashes like an empty
 * string.
 */
package com.bz.ziti.diy.loginAndVip;

/**
 * 校验返回数据用的md5
 */
public class MD5Utils {
    public static String getMd5Str(String value) {
        return MD5Util.md5(value);
    }
}
