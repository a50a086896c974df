/*
 * Queries the external MediaStore for images, newest added first, and turns each row into a
 * PictureModel with a path and a date to the minute. The finished list goes to the callback on the
 * calling thread.
 */
package com.seldero.`in`.camera.util

import android.content.Context
import android.provider.MediaStore
import com.seldero.`in`.camera.entity.PictureModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ThisUtils {

    interface LoadPictureCallback {
        fun callback(pictureList: ArrayList<PictureModel>)
    }

    //读取图片库中的图片，新的在前
    @JvmStatic
    fun loadPictures(context: Context, callback: LoadPictureCallback) {
        val list = ArrayList<PictureModel>()
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED),
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use {
            while (it.moveToNext()) {
                val model = PictureModel()
                // Indexes 0 and 1 follow the projection order: DATA, then DATE_ADDED.
                model.path = it.getString(0)
                // DATE_ADDED is in seconds and Date wants milliseconds, so 1600000000 becomes
                // 1600000000000 before it is formatted.
                model.date = format.format(Date(it.getLong(1) * 1000))
                list.add(model)
            }
        }
        callback.callback(list)
    }
}
