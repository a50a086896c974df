/*
 * Holds one ad configuration as a plain mutable bean: each private field has a getter and setter
 * that store and return the value unchanged, with no validation, defaults or links between fields.
 * The fields form a response envelope (code, msg, obj), ad slot identifiers, int on/off switches,
 * and one string per distribution channel. Apart from umengId, every field keeps Java's default of
 * 0 or null until its setter runs. Readers must therefore handle null strings and treat an unset
 * switch as 0.
 */
package com.bz.ziti.diy.loginAndVip.model;

import java.util.Map;

/**
 * No constructor is declared, so the implicit no-argument one creates an instance whose fields are
 * filled in afterwards through the setters.
 */
public class AdConfigModel {
    //腾讯
    private int status;
    /**
     * Like the other channel strings, this one is stored exactly as given and stays null until
     * setTencent runs; its accessors sit further down, next to getBaidu.
     */
    private String tencent;

    /**
     * code, msg and obj make up the response envelope; nothing here checks code before obj is
     * read, so callers decide what a given code means.
     */
    private int code;
    private String msg;
    /**
     * getObj hands back the same Map reference that setObj stored, so changes made through it are
     * seen by every holder of this object.
     */
    private Map<String, String> obj;
    /**
     * Ad slot identifiers are null until set, and none is checked here for format or emptiness.
     */
    private String adAppId;
    private String splashCodeId;
    /**
     * The underscore suffix also appears in the accessor names (getSplashCodeId_other,
     * getBannerCodeId_600x150), so renaming the field does not rename its getter and setter.
     */
    private String splashCodeId_other;
    private String videoCodeId;
    private String dialogCodeId;
    private String bannerCodeId;
    private String feedCodeId;
    private String bannerCodeId_600x150;
    //关闭广告
    private int closeAd; //0为开启，1为关闭
    //休假模式
    private int vacationNormal; //0为关闭
    //广告普通模式
    private int adGeneralMode;   //0为关闭
    //关闭广告
    private int adDisable;
    //是否显示开机广告
    private int isShowSplashAd;
    //华为
    private String huawei;
    //vivo
    private String vivo;
    //小米
    private String xiaomi;
    //oppo
    private String oppo;
    //三星
    private String three;
    //百度
    private String baidu;

    //荣耀
    private String honor;
    //官方
    private String official;
    //鸿蒙
    private String harmony;
    //下载之家
    private String downly;

    /**
     * This is the only field initialised to a non-null value, so it reads as an empty string
     * before any setter runs; setUmengId(null) replaces that with null.
     */
    private String umengId = "";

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

    public Map<String, String> getObj() {
        return obj;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }

    /**
     * Returns the raw int. The field note gives 0 as on and 1 as off, but any other int is stored
     * and returned too, so closeAd == 1 and closeAd != 0 disagree for a value such as 2.
     */
    public int getCloseAd() {
        return closeAd;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }

    public int getVacationNormal() {
        return vacationNormal;
    }

    public void setVacationNormal(int vacationNormal) {
        this.vacationNormal = vacationNormal;
    }

    public int getAdGeneralMode() {
        return adGeneralMode;
    }

    public void setAdGeneralMode(int adGeneralMode) {
        this.adGeneralMode = adGeneralMode;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public void setAdAppId(String adAppId) {
        this.adAppId = adAppId;
    }

    public String getSplashCodeId() {
        return splashCodeId;
    }

    public void setSplashCodeId(String splashCodeId) {
        this.splashCodeId = splashCodeId;
    }

    public String getSplashCodeId_other() {
        return splashCodeId_other;
    }

    public void setSplashCodeId_other(String splashCodeId_other) {
        this.splashCodeId_other = splashCodeId_other;
    }

    public String getVideoCodeId() {
        return videoCodeId;
    }

    public void setVideoCodeId(String videoCodeId) {
        this.videoCodeId = videoCodeId;
    }

    public String getDialogCodeId() {
        return dialogCodeId;
    }

    public void setDialogCodeId(String dialogCodeId) {
        this.dialogCodeId = dialogCodeId;
    }

    public String getBannerCodeId() {
        return bannerCodeId;
    }

    public void setBannerCodeId(String bannerCodeId) {
        this.bannerCodeId = bannerCodeId;
    }

    public String getFeedCodeId() {
        return feedCodeId;
    }

    public void setFeedCodeId(String feedCodeId) {
        this.feedCodeId = feedCodeId;
    }

    public String getBannerCodeId_600x150() {
        return bannerCodeId_600x150;
    }

    public void setBannerCodeId_600x150(String bannerCodeId_600x150) {
        this.bannerCodeId_600x150 = bannerCodeId_600x150;
    }

    /**
     * adDisable and isShowSplashAd have no encoding stated here; each starts at 0 and returns
     * whatever int was last set.
     */
    public int getAdDisable() {
        return adDisable;
    }

    public void setAdDisable(int adDisable) {
        this.adDisable = adDisable;
    }

    public int getIsShowSplashAd() {
        return isShowSplashAd;
    }

    public void setIsShowSplashAd(int isShowSplashAd) {
        this.isShowSplashAd = isShowSplashAd;
    }

    public String getHuawei() {
        return huawei;
    }

    public void setHuawei(String huawei) {
        this.huawei = huawei;
    }

    public String getVivo() {
        return vivo;
    }

    public void setVivo(String vivo) {
        this.vivo = vivo;
    }

    public String getXiaomi() {
        return xiaomi;
    }

    public void setXiaomi(String xiaomi) {
        this.xiaomi = xiaomi;
    }

    public String getOppo() {
        return oppo;
    }

    public void setOppo(String oppo) {
        this.oppo = oppo;
    }

    public String getThree() {
        return three;
    }

    public void setThree(String three) {
        this.three = three;
    }

    public String getTencent() {
        return tencent;
    }

    public void setTencent(String tencent) {
        this.tencent = tencent;
    }

    public String getBaidu() {
        return baidu;
    }

    public void setBaidu(String baidu) {
        this.baidu = baidu;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public String getOfficial() {
        return official;
    }

    public void setOfficial(String official) {
        this.official = official;
    }

    public String getHarmony() {
        return harmony;
    }

    public void setHarmony(String harmony) {
        this.harmony = harmony;
    }

    public String getDownly() {
        return downly;
    }

    public void setDownly(String downly) {
        this.downly = downly;
    }

    /**
     * status and code live in separate fields, so setting one never changes the other.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUmengId() {
        return umengId;
    }

    public void setUmengId(String umengId) {
        this.umengId = umengId;
    }

}
