/*
 * Serializable record for one paid service, in which getPrice chooses between the member price and
 * the normal price for the current user.
 */
package com.bz.ziti.diy.loginAndVip.model

import com.bz.ziti.diy.loginAndVip.UserManager

import java.io.Serializable

class ServerPriceConfigModel : Serializable {

    //服务ID
    var id: String = ""

    //不是会员价格
    var normalPrice: String = ""

    //是会员价格
    var memberPrice: String = ""

    //服务名称
    var serverName: String = ""

    //客服手机号码
    var customServerPhone: String = ""

    //服务类型
    var serverType: String = ""

    //状态
    var status: String = ""

    //配置添加时间
    var createTime: String = ""

    //更新时间
    var lastUpdateTime: String = ""

    //服务类型名称
    var serverTypeName: String = ""


    /**
     * Checks UserManager's isVip on each call, so the result follows the user's current state, and
     * returns the stored string as is.
     */
    fun getPrice(): String{
       return if(UserManager.getInstance().isVip) memberPrice else normalPrice
    }
}
