package com.seldero.`in`.camera.activity

import android.graphics.Bitmap
import android.widget.Button
import com.seldero.`in`.camera.R
import com.bz.ziti.diy.util.ImageUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.zero.magicshow.common.iface.TakePhotoListener
import com.zero.magicshow.stickers.StickerView

class CameraPhotoListener(private val mainActivity: MainActivity) : TakePhotoListener {
    override fun onTakePhoto(bitmap: Bitmap?) {
        mainActivity.runOnUiThread(object : Runnable {
            override fun run() {
                mainActivity.findViewById<QMUIAlphaImageButton>(R.id.ib_main_flashlight).isSelected = false
                mainActivity.findViewById<QMUIAlphaImageButton>(R.id.ib_main_flashlight).setImageResource(R.mipmap.ic_main_flashlight_off)
                mainActivity.findViewById<Button>(R.id.btn_main_zoom).setText("1x")
                mainActivity.findViewById<StickerView>(R.id.sticker_view).isLocked = true
                mainActivity.findViewById<QMUIAlphaImageButton>(R.id.ib_main_photograph).setClickable(true)
            }
        })

        val path = ImageUtils.saveBitmapJPG(
            mainActivity,
            ImageUtils.combineBitmap(
                bitmap,
                mainActivity.findViewById<StickerView>(R.id.sticker_view).createBitmap()
            )
        )
        mainActivity.findViewById<StickerView>(R.id.sticker_view).postDelayed(object : Runnable {
            override fun run() {
                mainActivity.findViewById<StickerView>(R.id.sticker_view).isLocked = false
                mainActivity.findViewById<StickerView>(R.id.sticker_view).removeAllStickers()
            }
        }, 1000)
        mainActivity.mLocationModel.address = MainActivity.inputAddress
        UpdatePictureActivity.show(mainActivity, path, mainActivity.mLocationModel)

    }
}
