/*
 * Describes one purchasable VIP product, created from a product key and two price strings, with
 * display fields filled in later through setters. Prices are kept as strings. getSubPrice parses
 * the original and current price and passes both to BigDecimalManager.subtractionDouble, while
 * getName and getAccName fall back to productName when accName is empty. It implements
 * Serializable and declares no transient fields, so every instance field is part of its serialized
 * form.
 */
package com.bz.ziti.diy.loginAndVip.model;

import android.text.TextUtils;

import com.bz.ziti.diy.util.BigDecimalManager;

public class VipGoodsModel implements java.io.Serializable {

    //老版本会员
    public String id;
    public String remark;

    public String getZPrice() {
        return zPrice;
    }

    public void setZPrice(String zPrice) {
        this.zPrice = zPrice;
    }

    public String getZPaperWork() {
        return zPaperWork;
    }

    public void setZPaperWork(String zPaperWork) {
        this.zPaperWork = zPaperWork;
    }

    private String zPrice;
    private String zPaperWork;


    /**
     * Returns accName unless TextUtils.isEmpty reports it null or zero-length; in that case it
     * returns productName, which may itself be null. For example, accName "" and productName
     * "Year" give "Year".
     */
    public String getName() {
        if (TextUtils.isEmpty(accName)) {
            return productName;
        }
        return accName;
    }

    /**
     * Null or empty price strings are overwritten with "0" in the fields themselves, so this call
     * changes the object: afterwards getProductPrice and getProductOriginalPrice return "0"
     * instead of null. A non-numeric string makes Double.parseDouble throw NumberFormatException.
     * For example, "188.0" and "128.0" parse to 188.0 and 128.0, which are passed in that order
     * with a third argument of 0.
     */
    public double getSubPrice(){
        if(TextUtils.isEmpty(productOriginalPrice)){
            productOriginalPrice = "0";
        }
        if(TextUtils.isEmpty(productPrice)){
            productPrice = "0";
        }
        double o = Double.parseDouble(productOriginalPrice);
        double op = Double.parseDouble(productPrice);

        double subtractionDouble = BigDecimalManager.subtractionDouble(o, op, 0);

        return subtractionDouble;
    }

    //新版本数据
    private String paperWork; //"188.0"
    private String accName;
    private String accNum;    //"1个月"
    private String cardDayNum; //30

    public String getPaperWork() {
        return paperWork;
    }

    public void setPaperWork(String paperWork) {
        this.paperWork = paperWork;
    }

    /**
     * Applies the same fallback as getName, so the value returned can differ from what setAccName
     * stored.
     */
    public String getAccName() {
        if (TextUtils.isEmpty(accName)) {
            return productName;
        }
        return accName;
    }

    public void setAccName(String accName) {
        this.accName = accName;
    }

    public String getAccNum() {
        return accNum;
    }

    public void setAccNum(String accNum) {
        this.accNum = accNum;
    }

    public String getCardDayNum() {
        return cardDayNum;
    }

    public void setCardDayNum(String cardDayNum) {
        this.cardDayNum = cardDayNum;
    }

    private String productState;
    private String productKey;
    private String productName;
    private String productPrice;
    private String productOriginalPrice;
    private String key;
    private String appName;

    private int status;
    private int isSelect;    //1为使用选择网络数据库中选择
    /**
     * Public, yet it also has a getter and setter, so it can be changed either way.
     */
    public String productPriceReal;

    /**
     * This is the only constructor, so every instance starts with the code argument as productKey
     * and with both price strings; all other fields stay null or 0 until set.
     */
    public VipGoodsModel(String code,String price,String oldPrice){
        this.productKey = code;
        this.productPrice = price;
        this.productOriginalPrice = oldPrice;

    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getProductState() {
        return productState;
    }

    public void setProductState(String productState) {
        this.productState = productState;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }


    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductOriginalPrice() {
        return productOriginalPrice;
    }

    public void setProductOriginalPrice(String productOriginalPrice) {
        this.productOriginalPrice = productOriginalPrice;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }



    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public String getProductPriceReal() {
        return productPriceReal;
    }

    public void setProductPriceReal(String productPriceReal) {
        this.productPriceReal = productPriceReal;
    }
}
