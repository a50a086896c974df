/*
 * Maps the app's channel string resource to a fixed numeric channel id, reading the resource again
 * on each call.
 */
package com.seldero.`in`.camera.loginAndVip.model

import com.bz.ziti.diy.App
import com.seldero.`in`.camera.R
import kotlin.jvm.JvmStatic

object ChannelIdConfig {
    private val values: HashMap<String, Int> = hashMapOf(
        "huawei" to 8,
        "vivo" to 9,
        "xiaomi" to 11,
        "oppo" to 12,
        "tecent" to 13,
        "wandoujia" to 14,
        "three" to 15,
        "baidu" to 16,
        "meizu" to 17
    )

    @JvmStatic
    fun getValue(): Int? {
        // Returns null when the channel string has no key in the table; the match is exact and
        // case-sensitive.
        return values[App.getContext().getString(R.string.channel)]
    }
}
