/*
 * Carries a form definition parsed from JSON: button text and color, license text, leading words,
 * logo, description and a list of form items. fromJson reads each scalar with opt accessors, so a
 * missing key becomes an empty string or 0. It builds the item list by passing each array element
 * to InquiryFormItem.formJson. After fromJson the list is never null; it is empty when formItems
 * is absent or is not an array.
 */
package com.tinet.oslib.model.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InquiryForm {
    private static final String BTN_NAME = "btnName";
    private static final String USER_LICENSE = "userLicense";
    private static final String FORM_ITEMS = "formItems";
    private static final String LEADING_WORDS = "leadingWords";
    private static final String BTN_COLOR = "btnColor";
    private static final String LOGO = "logo";
    private static final String DESCRIPTION = "description";

    private String btnName;
    private String userLicense;
    private ArrayList<InquiryFormItem> formItems;
    private String leadingWords;
    private int btnColor;
    private String logo;
    private String description;

    /**
     * Fields stay null or 0 until set; fromJson sets all of them.
     */
    public InquiryForm() {

    }

    public static InquiryForm fromJson(JSONObject jsonObject) {
        InquiryForm inquiryForm = new InquiryForm();
        inquiryForm.setBtnName(jsonObject.optString(BTN_NAME));
        inquiryForm.setUserLicense(jsonObject.optString(USER_LICENSE));
        ArrayList<InquiryFormItem> inquiryFormItems = new ArrayList<>();
        // optJSONArray returns null both when the key is absent and when it holds a non-array
        // value.
        JSONArray array = jsonObject.optJSONArray(FORM_ITEMS);
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    // getJSONObject throws for an element that is not an object, and only that
                    // element is skipped. For example, [{...}, 5, {...}] yields two items.
                    InquiryFormItem inquiryFormItem = InquiryFormItem.formJson(array.getJSONObject(i));
                    inquiryFormItems.add(inquiryFormItem);
                } catch (JSONException e) {

                }
            }
        }
        inquiryForm.setFormItems(inquiryFormItems);
        inquiryForm.setLeadingWords(jsonObject.optString(LEADING_WORDS));
        // The color arrives as an integer, and a missing or non-numeric value gives 0.
        inquiryForm.setBtnColor(jsonObject.optInt(BTN_COLOR));
        inquiryForm.setLogo(jsonObject.optString(LOGO));
        inquiryForm.setDescription(jsonObject.optString(DESCRIPTION));
        return inquiryForm;
    }

    public String getBtnName() {
        return btnName;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public String getUserLicense() {
        return userLicense;
    }

    public void setUserLicense(String userLicense) {
        this.userLicense = userLicense;
    }

    public ArrayList<InquiryFormItem> getFormItems() {
        return formItems;
    }

    public void setFormItems(ArrayList<InquiryFormItem> formItems) {
        this.formItems = formItems;
    }

    public String getLeadingWords() {
        return leadingWords;
    }

    public void setLeadingWords(String leadingWords) {
        this.leadingWords = leadingWords;
    }

    public int getBtnColor() {
        return btnColor;
    }

    public void setBtnColor(int btnColor) {
        this.btnColor = btnColor;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
