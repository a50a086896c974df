/*
 * Plain holder for the user returned by login and registration, with a getter and setter for each
 * field. openVipFaild is public and also has accessors, so it can be read either way.
 */
package com.bz.ziti.diy.loginAndVip.model;

/**
 * 用户信息（登录/注册接口返回的 obj）
 */
public class User {
    private String id;
    private String username;
    private String nickName;
    /**
     * updateVipInfo sends this stored value as psw, together with username.
     */
    private String password;
    private String loginType;
    /**
     * successOpenVip treats 1 as an active membership; any other value counts as failure.
     */
    private int isVip;
    private String vipType;
    private String vipDay;
    private String vipTimes;
    private String orderNo;
    //开通会员后同步服务器失败（仅本地记录）
    public boolean openVipFaild;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getVipDay() {
        return vipDay;
    }

    public void setVipDay(String vipDay) {
        this.vipDay = vipDay;
    }

    public String getVipTimes() {
        return vipTimes;
    }

    public void setVipTimes(String vipTimes) {
        this.vipTimes = vipTimes;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * This boolean getter uses the is prefix, so bean-style tools see a property named
     * openVipFaild.
     */
    public boolean isOpenVipFaild() {
        return openVipFaild;
    }

    public void setOpenVipFaild(boolean openVipFaild) {
        this.openVipFaild = openVipFaild;
    }
}
