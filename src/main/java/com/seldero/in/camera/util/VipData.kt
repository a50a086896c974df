/*
 * Process-wide holder for one VipConfigModel; it is null until set, and setting it replaces any
 * earlier value.
 */
package com.seldero.`in`.camera.util

import com.bz.ziti.diy.loginAndVip.model.VipConfigModel

object VipData {

    private var vipConfigModel: VipConfigModel? = null

    @JvmStatic
    fun setVipConfigModel(model: VipConfigModel?) {
        vipConfigModel = model
    }

    @JvmStatic
    fun getVipGoodsModel(): VipConfigModel? {
        return vipConfigModel
    }
}
