package com.seldero.`in`.camera.util

import com.seldero.`in`.camera.loginAndVip.model.VipConfigModel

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
