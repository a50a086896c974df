/*
 * Holds the twelve string fields of a card and converts them to and from a Parcel and a JSON
 * object. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * so a field added or moved in one must match in the other. fromJson fills missing keys with empty
 * strings, except price, which defaults to "0". putCardInfo writes each field back under the same
 * keys. Extra info can be set as a raw string or built from a map into a JSON array of name/value
 * objects.
 */
package com.tinet.oslib.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardInfo implements Parcelable {
    /**
     * These keys are shared by fromJson and putCardInfo, so a card survives a round trip through
     * JSON.
     */
    private static final String TITLE = "title";
    private static final String SUBTITLE = "subTitle";
    private static final String DESCRIPTION = "description";
    private static final String PRICE = "price";
    private static final String TIME = "time";
    private static final String IMG = "img";
    private static final String URL = "url";
    private static final String SUBURL = "subUrl";
    private static final String BUTTONTEXT = "buttonText";
    private static final String STATUS = "status";
    private static final String EXTRAINFO = "extraInfo";
    private static final String EXTRADATA = "extraData";


    private String title;
    private String subTitle;
    private String description;
    private String price;
    private String time;
    private String img;
    private String url;
    private String subUrl;
    private String buttonText;
    private String status;
    private String extraInfo;
    private String extraData;

    /**
     * Parcelable requires this creator; it delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<CardInfo> CREATOR = new Parcelable.Creator<CardInfo>() {
        @Override
        public CardInfo createFromParcel(Parcel source) {
            return new CardInfo(source);
        }

        @Override
        public CardInfo[] newArray(int size) {
            return new CardInfo[size];
        }
    };

    public CardInfo() {

    }

    /**
     * Read order must match the write order in writeToParcel field for field, or values land in
     * the wrong fields.
     */
    protected CardInfo(Parcel in) {
        this.title = in.readString();
        this.subTitle = in.readString();
        this.description = in.readString();
        this.price = in.readString();
        this.time = in.readString();
        this.img = in.readString();
        this.url = in.readString();
        this.subUrl = in.readString();
        this.buttonText = in.readString();
        this.status = in.readString();
        this.extraInfo = in.readString();
        this.extraData = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.description);
        dest.writeString(this.price);
        dest.writeString(this.time);
        dest.writeString(this.img);
        dest.writeString(this.url);
        dest.writeString(this.subUrl);
        dest.writeString(this.buttonText);
        dest.writeString(this.status);
        dest.writeString(this.extraInfo);
        dest.writeString(this.extraData);
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getTime() {
        return time;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getSubUrl() {
        return subUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getStatus() {
        return status;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSubUrl(String subUrl) {
        this.subUrl = subUrl;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Turns each map entry into an object in a JSON array. For example, {color=red} becomes
     * [{"name":"color","value":"red"}], with entries in HashMap iteration order. The map must not
     * be null. If a JSONException occurs, the earlier extraInfo is kept.
     */
    public void setExtraInfo(HashMap<String, String> extraInfoMap) {
        try {
            JSONArray jsonArray = new JSONArray();
            Iterator iterator = extraInfoMap.entrySet().iterator();
            while (iterator.hasNext()) {
                JSONObject object = new JSONObject();
                Map.Entry entry = (Map.Entry) iterator.next();
                object.put("name", entry.getKey());
                object.put("value", entry.getValue());
                jsonArray.put(object);
            }
            extraInfo = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public static CardInfo fromJson(JSONObject jsonObject) {
        CardInfo cardInfo = new CardInfo();
        // A missing key yields an empty string, so a parsed card has no null fields.
        cardInfo.setTitle(jsonObject.has(TITLE) ? jsonObject.optString(TITLE) : "");
        cardInfo.setSubTitle(jsonObject.has(SUBTITLE) ? jsonObject.optString(SUBTITLE) : "");
        cardInfo.setDescription(jsonObject.has(DESCRIPTION) ? jsonObject.optString(DESCRIPTION) : "");
        // Price is the one field that defaults to "0" instead of an empty string.
        cardInfo.setPrice(jsonObject.has(PRICE) ? jsonObject.optString(PRICE) : "0");
        cardInfo.setTime(jsonObject.has(TIME) ? jsonObject.optString(TIME) : "");
        cardInfo.setImg(jsonObject.has(IMG) ? jsonObject.optString(IMG) : "");
        cardInfo.setUrl(jsonObject.has(URL) ? jsonObject.optString(URL) : "");
        cardInfo.setSubUrl(jsonObject.has(SUBURL) ? jsonObject.optString(SUBURL) : "");
        cardInfo.setButtonText(jsonObject.has(BUTTONTEXT) ? jsonObject.optString(BUTTONTEXT) : "");
        cardInfo.setStatus(jsonObject.has(STATUS) ? jsonObject.optString(STATUS) : "");
        cardInfo.setExtraInfo(jsonObject.has(EXTRAINFO) ? jsonObject.optString(EXTRAINFO) : "");
        cardInfo.setExtraData(jsonObject.has(EXTRADATA) ? jsonObject.optString(EXTRADATA) : "");
        return cardInfo;
    }

    /**
     * A field that is null is left out of the result, because org.json removes a key when it is
     * put with a null value.
     */
    public static JSONObject putCardInfo(CardInfo cardInfo) {
        try {
            JSONObject object = new JSONObject();
            object.put(TITLE, cardInfo.getTitle());
            object.put(SUBTITLE, cardInfo.getSubTitle());
            object.put(DESCRIPTION, cardInfo.getDescription());
            object.put(PRICE, cardInfo.getPrice());
            object.put(TIME, cardInfo.getTime());
            object.put(IMG, cardInfo.getImg());
            object.put(URL, cardInfo.getUrl());
            object.put(SUBURL, cardInfo.getSubUrl());
            object.put(BUTTONTEXT, cardInfo.getButtonText());
            object.put(STATUS, cardInfo.getStatus());
            object.put(EXTRAINFO, cardInfo.getExtraInfo());
            object.put(EXTRADATA, cardInfo.getExtraData());
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers must handle a null result when building the object fails.
            return null;
        }
    }
}
