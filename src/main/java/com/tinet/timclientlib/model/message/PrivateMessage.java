/*
 * Private message content carrying its own type string, a content string and an extra string,
 * created through obtain and carried across Parcels field by field.
 */
package com.tinet.timclientlib.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.tinet.timclientlib.model.bean.TIMMesageContent;
import com.tinet.timclientlib.utils.TParcelUtils;

public class PrivateMessage extends TIMMesageContent {

    /**
     * Belongs to the private content itself and is separate from the message-level type, which
     * TIMMessage.obgain sets to "private" for this class.
     */
    private String type;
    private String content;
    private String extra;

    public PrivateMessage() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * @param type private type
     * @param content private message content
     */
    public static PrivateMessage obtain(String type, String content) {
        // Sets type and content only; extra stays null until setExtra is called or a Parcel
        // supplies it.
        PrivateMessage message = new PrivateMessage();
        message.setType(type);
        message.setContent(content);
        return message;
    }

    /**
     * Reads type, content and extra in the sequence writeToParcel writes them; both sides must
     * change together or every later value shifts.
     */
    public PrivateMessage(Parcel in) {
        setType(TParcelUtils.readFromParcel(in));
        setContent(TParcelUtils.readFromParcel(in));
        setExtra(TParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        TParcelUtils.writeToParcel(dest, type);
        TParcelUtils.writeToParcel(dest, content);
        TParcelUtils.writeToParcel(dest, extra);
    }

    public static final Parcelable.Creator<PrivateMessage> CREATOR = new Parcelable.Creator<PrivateMessage>() {
        @Override
        public PrivateMessage createFromParcel(Parcel source) {
            return new PrivateMessage(source);
        }

        @Override
        public PrivateMessage[] newArray(int size) {
            return new PrivateMessage[size];
        }
    };

    @Override
    public String toString() {
        // All three fields are printed, with null ones shown as "null" by string concatenation.
        return "PrivateMessage{" +
                "type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
