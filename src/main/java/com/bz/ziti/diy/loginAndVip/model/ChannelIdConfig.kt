/*
 * Maps the channel string resource to a numeric channel id; getValue looks up the current channel
 * name and returns null for any name missing from the table.
 */
package com.bz.ziti.diy.loginAndVip.model

import com.bz.ziti.diy.App
import com.bz.ziti.diy.R

/**
 * 渠道名到渠道id的映射，返回null的时候，表示属于非绑定渠道
 */
object ChannelIdConfig {
    private val values = HashMap<String, Int>().apply {
        put("huawei", 8);
        put("vivo", 9);
        put("xiaomi", 11);
        put("oppo", 12);
        put("tecent", 13);
        put("wandoujia", 14);
        put("three", 15);
        put("baidu", 16);
        put("meizu", 17);
        put("honor", 21);
        put("official", 22);

        //华为鸿蒙系统
        put("harmony",23);

        //自有官网下载地址
        put("downly",24)
    }

    /**
     * Reads the resource through App.getContext() on every call, and keys must match exactly, case
     * included.
     */
    @JvmStatic
    fun getValue() = values[App.getContext().getString(R.string.channel)]
}
