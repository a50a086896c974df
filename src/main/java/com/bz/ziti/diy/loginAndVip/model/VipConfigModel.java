/*
 * Holds a VIP goods configuration: a response envelope whose obj is the list of VipGoodsModel
 * items, plus int switches for two app payment methods and an isOpen flag. The accessors store and
 * return values unchanged, and obj stays null until set.
 */
package com.bz.ziti.diy.loginAndVip.model;

import java.util.List;

public class VipConfigModel {

    private int code;
    private String msg;
    private List<VipGoodsModel> obj;
    private int isWechatAppPay = 0;  //0:禁用   1 启用
    private int isAliAppPay = 0;     //0:禁用   1 启用
    /**
     * isOpen starts at 0 like the two payment switches, but no encoding for it is stated here.
     */
    private int isOpen = 0;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<VipGoodsModel> getObj() {
        return obj;
    }

    public void setObj(List<VipGoodsModel> obj) {
        this.obj = obj;
    }

    public int getIsWechatAppPay() {
        return isWechatAppPay;
    }

    public void setIsWechatAppPay(int isWechatAppPay) {
        this.isWechatAppPay = isWechatAppPay;
    }

    public int getIsAliAppPay() {
        return isAliAppPay;
    }

    public void setIsAliAppPay(int isAliAppPay) {
        this.isAliAppPay = isAliAppPay;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }
}
