/*
 * File helpers. copyFile overwrites the destination and turns any exception into false. shareFile
 * sends an existing file to the system chooser as an image.
 */
package com.bz.ziti.diy.util

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

object FileUtils {

    //复制文件，成功返回 true
    @JvmStatic
    fun copyFile(srcPath: String?, dstPath: String): Boolean {
        // A null or empty source path returns false without touching the disk.
        if (srcPath.isNullOrEmpty()) return false
        return try {
            File(srcPath).copyTo(File(dstPath), true)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    //用系统分享面板分享图片
    @JvmStatic
    fun shareFile(context: Context, path: String?) {
        if (path.isNullOrEmpty() || !File(path).exists()) return
        // The authority is the package name plus ".fileprovider" and has to match the FileProvider
        // declared in the manifest. The read grant lets the receiving app open the content URI.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(path))
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, "分享"))
    }
}
