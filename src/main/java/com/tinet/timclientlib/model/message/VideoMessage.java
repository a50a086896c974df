/*
 * Holds a video message's thumbnail and video URIs, its duration, width, height, size and extra
 * text, and carries them across a Parcel. writeToParcel writes the fields in one fixed order. The
 * Parcel constructor, reached through CREATOR, reads them back in that same order. The obtain
 * factories set only the URIs and leave the numbers at zero.
 */
package com.tinet.timclientlib.model.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.tinet.timclientlib.model.bean.TIMMesageContent;
import com.tinet.timclientlib.utils.TParcelUtils;

public class VideoMessage extends TIMMesageContent {

    private Uri thumbnailImage;//缩略图
    private Uri video;//视频
    private int duration;//视频时长
    private int width;//宽
    private int height;//高
    private int size;
    private String extra;

    public Uri getThumbnailImage() {
        return thumbnailImage;
    }

    public void setThumbnailImage(Uri thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    public Uri getVideo() {
        return video;
    }

    public void setVideo(Uri video) {
        this.video = video;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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

    public VideoMessage() {
    }

    /**
     * Leaves the thumbnail null and every number at zero.
     */
    public static VideoMessage obtain(Uri videoUri) {
        VideoMessage videoMessage = new VideoMessage();
        videoMessage.setVideo(videoUri);
        return videoMessage;
    }

    /**
     * Either URI may be null; a null one is left unset, so obtain(null, null) gives an empty
     * message.
     */
    public static VideoMessage obtain(Uri thumbUri, Uri videoUri) {
        VideoMessage videoMessage = new VideoMessage();
        if (thumbUri != null) {
            videoMessage.setThumbnailImage(thumbUri);
        }
        if (videoUri != null) {
            videoMessage.setVideo(videoUri);
        }
        return videoMessage;
    }

    /**
     * Reads in the order writeToParcel writes: video, thumbnail, duration, width, height, size,
     * extra. Changing the order on one side without the other shifts every later field into the
     * wrong slot.
     */
    public VideoMessage(Parcel in) {
        setVideo(TParcelUtils.readFromParcel(in, Uri.class));
        setThumbnailImage(TParcelUtils.readFromParcel(in, Uri.class));
        setDuration(TParcelUtils.readIntFromParcel(in));
        setWidth(TParcelUtils.readIntFromParcel(in));
        setHeight(TParcelUtils.readIntFromParcel(in));
        setSize(TParcelUtils.readIntFromParcel(in));
        setExtra(TParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Video is written before the thumbnail, which is not the order the fields are declared
        // in; the Parcel constructor mirrors this order.
        TParcelUtils.writeToParcel(dest, video);
        TParcelUtils.writeToParcel(dest, thumbnailImage);
        TParcelUtils.writeToParcel(dest, duration);
        TParcelUtils.writeToParcel(dest, width);
        TParcelUtils.writeToParcel(dest, height);
        TParcelUtils.writeToParcel(dest, size);
        TParcelUtils.writeToParcel(dest, extra);
    }

    /**
     * Parcel readers use this to rebuild a message through the Parcel constructor.
     */
    public static final Parcelable.Creator<VideoMessage> CREATOR = new Parcelable.Creator<VideoMessage>() {
        @Override
        public VideoMessage createFromParcel(Parcel source) {
            return new VideoMessage(source);
        }

        @Override
        public VideoMessage[] newArray(int size) {
            return new VideoMessage[size];
        }
    };

    @Override
    public String toString() {
        return "VideoMessage{" +
                "thumbnailImage=" + thumbnailImage +
                ", video=" + video +
                ", duration=" + duration +
                ", width=" + width +
                ", height=" + height +
                ", size=" + size +
                ", extra='" + extra + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0: the written fields are URIs, ints and a string, with no file descriptors
        // among them.
        return 0;
    }

}
