/*
 * Template message content: a template name, a body map of values and an extra string, built
 * through obtain and carried across Parcels field by field.
 */
package com.tinet.timclientlib.model.message;

import android.os.Parcel;

import com.tinet.timclientlib.model.bean.TIMMesageContent;
import com.tinet.timclientlib.utils.TParcelUtils;

import java.util.Map;

/**
 * 模板消息
 */
public class CustomizeMessage extends TIMMesageContent {

    private String template;
    /**
     * Values are typed Object, so the body goes through TParcelUtils' map reader and a separate
     * write overload rather than the string ones.
     */
    private Map<String, Object> body;
    private String extra;

    /**
     * Stores all three values as given, with no null checks; a null body stays null.
     */
    public static CustomizeMessage obtain(String template, Map<String, Object> body, String extra) {
        CustomizeMessage customizeMessage = new CustomizeMessage();
        customizeMessage.setTemplate(template);
        customizeMessage.setBody(body);
        customizeMessage.setExtra(extra);
        return customizeMessage;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public Map<String, Object> getBody() {
        return body;
    }

    public void setBody(Map<String, Object> body) {
        this.body = body;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public CustomizeMessage() {
    }

    /**
     * Reads template, body and extra in the same sequence writeToParcel writes them; a change on
     * one side must be matched on the other.
     */
    public CustomizeMessage(Parcel in) {
        setTemplate(TParcelUtils.readFromParcel(in));
        setBody(TParcelUtils.readMapFromParcel(in));
        setExtra(TParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        TParcelUtils.writeToParcel(dest, template);
        TParcelUtils.writeToParcel(dest, body);
        TParcelUtils.writeToParcel(dest, extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CustomizeMessage> CREATOR = new Creator<CustomizeMessage>() {
        @Override
        public CustomizeMessage createFromParcel(Parcel source) {
            return new CustomizeMessage(source);
        }

        @Override
        public CustomizeMessage[] newArray(int size) {
            return new CustomizeMessage[size];
        }
    };
}
