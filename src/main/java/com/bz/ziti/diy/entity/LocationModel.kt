/*
 * Parcelable carrier for a watermark's address, coordinates and custom date and time, with flags
 * that record whether the date or time was changed. writeToParcel and the Parcel constructor use
 * one fixed field order and store the flags as the ints 1 or 0. copyModelAddress copies only the
 * address and coordinates, leaving the date, time and flags alone.
 */
package com.bz.ziti.diy.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 水印的地址和自定义日期时间
 */
class LocationModel() : Parcelable {

    var address: String? = null

    var latitude: Double = 0.0

    var longitude: Double = 0.0

    var year: Int = 0

    var month: Int = 0

    var day: Int = 0

    var hour: Int = 0

    var minute: Int = 0

    //是否改了日期
    @get:JvmName("isUpdateDate")
    var updateDate: Boolean = false

    //是否改了时间
    @get:JvmName("isUpdateTime")
    var updateTime: Boolean = false

    /**
     * Reads must follow writeToParcel's order exactly; reading one pair in swapped order would
     * shift every later value.
     */
    constructor(parcel: Parcel) : this() {
        address = parcel.readString()
        latitude = parcel.readDouble()
        longitude = parcel.readDouble()
        year = parcel.readInt()
        month = parcel.readInt()
        day = parcel.readInt()
        hour = parcel.readInt()
        minute = parcel.readInt()
        // Any int other than 1 reads as false.
        updateDate = parcel.readInt() == 1
        updateTime = parcel.readInt() == 1
    }

    fun copyModelAddress(model: LocationModel) {
        address = model.address
        latitude = model.latitude
        longitude = model.longitude
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeInt(year)
        parcel.writeInt(month)
        parcel.writeInt(day)
        parcel.writeInt(hour)
        parcel.writeInt(minute)
        parcel.writeInt(if (updateDate) 1 else 0)
        parcel.writeInt(if (updateTime) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so that Java sees the static CREATOR field Android needs to rebuild the object
     * from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<LocationModel> {
        override fun createFromParcel(parcel: Parcel): LocationModel = LocationModel(parcel)

        override fun newArray(size: Int): Array<LocationModel?> = arrayOfNulls(size)
    }
}
