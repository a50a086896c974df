/*
 * Carries one picture's path, date text and coordinates, and can travel through a Parcel between
 * Android components. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, path, date, latitude, longitude, because a Parcel is read back strictly in sequence;
 * CREATOR is what Android uses to rebuild instances from it.
 */
package com.seldero.in.camera.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class PictureModel implements Parcelable {
    private String path;
    private String date;
    /**
     * Both coordinates stay 0.0 until a setter is called.
     */
    private double latitude;
    private double longitude;

    public PictureModel() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    protected PictureModel(Parcel in) {
        path = in.readString();
        date = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(date);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Parcelable.Creator<PictureModel> CREATOR = new Parcelable.Creator<PictureModel>() {
        @Override
        public PictureModel createFromParcel(Parcel in) {
            return new PictureModel(in);
        }

        @Override
        public PictureModel[] newArray(int size) {
            return new PictureModel[size];
        }
    };

    /**
     * Logs all four fields at debug level under the Q_TAG tag; a null path or date prints as the
     * word null.
     */
    public void printModel() {
        final String str = "PictureModel{" +
                "path='" + path + '\'' +
                "date='" + date + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
        Log.d("Q_TAG", str);
    }
}
