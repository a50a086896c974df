package com.bz.ziti.diy.entity

class SwitchSetData {
    var if_need_vip:Boolean=false

    var payReferer:String=""

    //支付方式 1同时支持微信支付宝  2仅微信 3仅支付宝
    var payMethod:Int=1

    var wxPayMethod:Int=1

    /**
     * Allowed values for payMethod. Its default of 1 equals PAY_METHOD_BOTH.
     */
    companion object{
        //支付方式 1同时支持微信支付宝
        const val PAY_METHOD_BOTH:Int=1
        //支付方式 2仅微信
        const val PAY_METHOD_WECHAT:Int=2
        //支付方式 3仅支付宝
        const val PAY_METHOD_ALIPAY:Int=3
    }


}
