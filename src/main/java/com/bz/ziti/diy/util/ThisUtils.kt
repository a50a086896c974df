/*
 * App-wide helpers and shared state. Two static fields pass a captured bitmap and a paid-feature
 * name between screens. The rest covers date and time text, coordinate text, and a one-button
 * dialog.
 */
package com.bz.ziti.diy.util

import android.app.Activity
import android.graphics.Bitmap
import androidx.appcompat.app.AlertDialog
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

object ThisUtils {

    //拍照合成后的图片，交给保存页
    @JvmStatic
    var saveBitmap: Bitmap? = null

    //当前要使用的付费功能名
    @JvmStatic
    var currentFunc: String = ""

    /**
     * Uses the default locale and the current time, in the yyyy-MM-dd format here and the 24-hour
     * HH:mm format in getTime.
     */
    @JvmStatic
    fun getDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

    @JvmStatic
    fun getTime(): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())

    //经纬度显示：北纬30.12°, 东经120.34°
    @JvmStatic
    fun formatCoordinatesAsRequested(latitude: Double, longitude: Double): String {
        // Always two fraction digits, with the hemisphere chosen by sign, and zero counts as north
        // or east. Example: latitude -30.125 gives 南纬30.12°, since NumberFormat rounds half-even.
        val format = NumberFormat.getInstance()
        format.minimumFractionDigits = 2
        format.maximumFractionDigits = 2
        return "${if (latitude >= 0) "北纬" else "南纬"}${format.format(abs(latitude))}°, " +
                "${if (longitude >= 0) "东经" else "西经"}${format.format(abs(longitude))}°"
    }

    //提示框：点击按钮执行 action
    @JvmStatic
    fun showTip(activity: Activity, msg: String, cancelable: Boolean, btnText: String, action: () -> Unit) {
        // The dialog is dismissed before action runs. With cancelable set to false, only the
        // button can close it.
        AlertDialog.Builder(activity)
            .setMessage(msg)
            .setCancelable(cancelable)
            .setPositiveButton(btnText) { dialog, _ ->
                dialog.dismiss()
                action()
            }
            .show()
    }
}
