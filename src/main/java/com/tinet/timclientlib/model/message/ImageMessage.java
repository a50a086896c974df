/*
 * Image message content holding thumbnail and original image Uris, a flag for sending the
 * original, dimensions, size and an extra string. The two obtain factories fill only the Uris and,
 * in the first, the flag; width, height, size and extra stay 0 or null until set. The Parcel
 * constructor and writeToParcel walk the same seven values in the same order, with the boolean
 * carried as an int.
 */
package com.tinet.timclientlib.model.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.tinet.timclientlib.model.bean.TIMMesageContent;
import com.tinet.timclientlib.utils.TParcelUtils;

public class ImageMessage extends TIMMesageContent {

    private Uri thumbnailImage;//缩略图
    private Uri originImage;//原图
    private boolean isSendOrigin;//是否发送原图
    private int width;//图片的宽
    private int height;//图片的高
    /**
     * Not set by either obtain; stays 0 until setSize is called or a Parcel supplies it.
     */
    private int size;
    private String extra;

    public Uri getThumbnailImage() {
        return thumbnailImage;
    }

    public void setThumbnailImage(Uri thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    public Uri getOriginImage() {
        return originImage;
    }

    public void setOriginImage(Uri originImage) {
        this.originImage = originImage;
    }

    public boolean isSendOrigin() {
        return isSendOrigin;
    }

    public void setSendOrigin(boolean sendOrigin) {
        isSendOrigin = sendOrigin;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * 构建图片消息，原图和缩略图使用同一个uri
     *
     * @param uri     原图的连接
     * @param sendOrigin 是否发送原图
     */
    public static ImageMessage obtain(Uri uri, boolean sendOrigin) {
        // A null uri leaves both images null; the flag is stored either way.
        ImageMessage imageMessage = new ImageMessage();
        if (uri != null) {
            imageMessage.setOriginImage(uri);
            imageMessage.setThumbnailImage(uri);
        }
        imageMessage.setSendOrigin(sendOrigin);
        return imageMessage;
    }

    /**
     * 构建图片消息
     *
     * @param thumUri 缩略图uri
     * @param originUri 原图uri
     */
    public static ImageMessage obtain(Uri thumUri, Uri originUri) {
        // Worked cases: with both given, thumbnail is thumUri and original is originUri; with only
        // thumUri, both are thumUri; with only originUri, both are originUri; with neither, both
        // stay null. isSendOrigin stays false.
        ImageMessage imageMessage = new ImageMessage();
        if (thumUri != null) {
            imageMessage.setThumbnailImage(thumUri);
            // Original starts as the thumbnail so it is not left null when only a thumbnail is
            // given; a non-null originUri overrides it below.
            imageMessage.setOriginImage(thumUri);
        }
        if (originUri != null) {
            imageMessage.setOriginImage(originUri);
            // Thumbnail falls back to the original only when no thumbnail was given.
            if (imageMessage.getThumbnailImage() == null) {
                imageMessage.setThumbnailImage(originUri);
            }
        }
        return imageMessage;
    }

    public ImageMessage() {

    }

    public ImageMessage(Parcel in) {
        // The flag was written as 1 or 0; any value other than 1 reads back as false.
        setSendOrigin(TParcelUtils.readIntFromParcel(in) == 1 ? true : false);
        // Values must be read in the order writeToParcel writes them: flag, thumbnail, original,
        // width, height, size, extra.
        setThumbnailImage(TParcelUtils.readFromParcel(in, Uri.class));
        setOriginImage(TParcelUtils.readFromParcel(in, Uri.class));
        setWidth(TParcelUtils.readIntFromParcel(in));
        setHeight(TParcelUtils.readIntFromParcel(in));
        setSize(TParcelUtils.readIntFromParcel(in));
        setExtra(TParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        TParcelUtils.writeToParcel(dest, isSendOrigin ? 1 : 0);
        TParcelUtils.writeToParcel(dest, thumbnailImage);
        TParcelUtils.writeToParcel(dest, originImage);
        TParcelUtils.writeToParcel(dest, width);
        TParcelUtils.writeToParcel(dest, height);
        TParcelUtils.writeToParcel(dest, size);
        TParcelUtils.writeToParcel(dest, extra);
    }

    public static final Parcelable.Creator<ImageMessage> CREATOR = new Parcelable.Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel source) {
            return new ImageMessage(source);
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };

    @Override
    public String toString() {
        return "ImageMessage{" +
                "thumbnailImage=" + thumbnailImage +
                ", originImage=" + originImage +
                ", isSendOrigin=" + isSendOrigin +
                ", width=" + width +
                ", height=" + height +
                ", size=" + size +
                ", extra='" + extra + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
