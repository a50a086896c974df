/*
 * PAY_SUCCESS matches the SUCCESS value listed for trade_state. Writing
 * PAY_SUCCESS.equals(trade_state) avoids a NullPointerException when trade_state was never filled.
 */
package com.bz.ziti.diy.loginAndVip.wechatpay;

/**
 * 微信支付结果查询实体
 */
public class WechatOrderModel {

    /**
     * 支付成功status
     */
    public static final String PAY_SUCCESS = "SUCCESS";

    public String appid;
    public String mchid;
    public String out_trade_no;     //商户订单号
    public String transaction_id;
    public String trade_type;       //APP
    public String trade_state;      //支付状态。SUCCESS：支付成功 REFUND：转入退款 NOTPAY：未支付 CLOSED：已关闭 REVOKED：已撤销（仅付款码支付会返回）
    public String trade_state_desc; //交易状态描述。对当前查询订单状态的描述和下一步操作的指引
    public String success_time;
    public String bank_type;


}
