/*
 * One field of an inquiry form parsed from a JSON object: name, type code, property, required
 * flag, customer matching code and locale name. Each key is read with an opt accessor, so missing
 * keys never throw. An absent string becomes an empty string, an absent int becomes 0, and an
 * absent required flag becomes false.
 */
package com.tinet.oslib.model.bean;

import org.json.JSONObject;

public class InquiryFormItem {
    private static final String NAME = "name";
    private static final String TYPE = "type";
    private static final String PROPERTY = "property";
    private static final String REQUIRED = "required";
    private static final String CUSTOMER_MATCHING = "customerMatching";
    private static final String LOCALE_NAME = "localeName";


    private String name;
    private int type;
    private String property;
    private boolean required;
    private int customerMatching;
    private String localeName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public int getCustomerMatching() {
        return customerMatching;
    }

    public void setCustomerMatching(int customerMatching) {
        this.customerMatching = customerMatching;
    }

    public String getLocaleName() {
        return localeName;
    }

    public void setLocaleName(String localeName) {
        this.localeName = localeName;
    }

    /**
     * InquiryForm.fromJson calls this for each object in its formItems array.
     */
    public static InquiryFormItem formJson(JSONObject jsonObject) {
        InquiryFormItem inquiryFormItem = new InquiryFormItem();
        inquiryFormItem.setName(jsonObject.optString(NAME));
        inquiryFormItem.setType(jsonObject.optInt(TYPE));
        inquiryFormItem.setProperty(jsonObject.optString(PROPERTY));
        // optBoolean accepts a JSON boolean or the strings "true" and "false"; anything else gives
        // false.
        inquiryFormItem.setRequired(jsonObject.optBoolean(REQUIRED));
        inquiryFormItem.setCustomerMatching(jsonObject.optInt(CUSTOMER_MATCHING));
        inquiryFormItem.setLocaleName(jsonObject.optString(LOCALE_NAME));
        return inquiryFormItem;
    }
}
