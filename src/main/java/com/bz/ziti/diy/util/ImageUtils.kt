/*
 * Bitmap helpers that render a view, overlay one bitmap on another, and save images. Both save
 * variants go through save, which writes a timestamped IMG_ file. The file is media-scanned only
 * when it goes to the default DCIM/Camera folder. save returns the absolute path, or an empty
 * string on any failure.
 */
package com.bz.ziti.diy.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.os.Environment
import android.view.View
import java.io.File
import java.io.FileOutputStream

object ImageUtils {

    //把 view 画成图片
    @JvmStatic
    fun getViewBitmap(view: View?): Bitmap {
        // A null view throws at this line. A view of zero size still gets a 1x1 bitmap, because
        // createBitmap rejects zero dimensions.
        view!!
        val bitmap = Bitmap.createBitmap(maxOf(1, view.width), maxOf(1, view.height), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    //把 top 拉伸到 bottom 的大小盖在上面，得到新图
    @JvmStatic
    fun combineBitmap(bottom: Bitmap?, top: Bitmap?): Bitmap? {
        // If either input is null, the other one is returned as it is, which may also be null.
        if (bottom == null) return top
        if (top == null) return bottom
        // Drawing on a mutable copy leaves bottom unchanged. top is scaled to fill the copy: a
        // 100x100 top over a 400x300 bottom is stretched to 400x300.
        val result = bottom.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(result).drawBitmap(top, null, Rect(0, 0, result.width, result.height), null)
        return result
    }

    @JvmStatic
    fun saveBitmapJPG(context: Context, bitmap: Bitmap?): String =
        save(context, bitmap, null, Bitmap.CompressFormat.JPEG, ".jpg")

    //dir 为空时存到相册，返回文件路径，失败返回空串
    @JvmStatic
    @JvmOverloads
    fun saveBitmapPNG(context: Context, bitmap: Bitmap?, dir: String? = null): String =
        save(context, bitmap, dir, Bitmap.CompressFormat.PNG, ".png")

    private fun save(context: Context, bitmap: Bitmap?, dir: String?, format: Bitmap.CompressFormat, ext: String): String {
        if (bitmap == null) return ""
        val folder = if (dir.isNullOrEmpty())
            // A null or empty dir selects the public DCIM/Camera folder.
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera") else File(dir)
        // If the folder still does not exist after this, opening the stream throws and the method
        // returns an empty string.
        folder.mkdirs()
        val file = File(folder, "IMG_" + System.currentTimeMillis() + ext)
        return try {
            // Compresses at quality 100. A false result from compress returns an empty string, and
            // use closes the stream in both cases.
            if (!FileOutputStream(file).use { bitmap.compress(format, 100, it) }) return ""
            if (dir.isNullOrEmpty()) {
                MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
            }
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
