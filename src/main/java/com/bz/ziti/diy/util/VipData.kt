/*
 * Holds one VIP configuration in process memory; the setter replaces it and the getter returns the
 * latest value or null.
 */
package com.bz.ziti.diy.util

import com.bz.ziti.diy.loginAndVip.model.VipConfigModel

object VipData {
    private var vipConfigModel: VipConfigModel? = null

    //存储数据
    @JvmStatic
    fun setVipConfigModel(value: VipConfigModel?) {
        vipConfigModel = value
    }

    //取数据
    @JvmStatic
    fun getVipGoodsModel(): VipConfigModel? {
        return vipConfigModel
    }
}
