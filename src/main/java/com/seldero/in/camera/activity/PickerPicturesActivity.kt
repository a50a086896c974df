/*
 * Lets the user pick one image from the device and returns it to the caller. init builds the top
 * bar and a three-column grid, then asks for storage read access, and only a full grant starts
 * loading. Pictures load on a background thread and the adapter is built on the main thread. Taps
 * are passed to the adapter's updateCheck, and the done button sends the checked item back.
 */
package com.seldero.`in`.camera.activity

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.seldero.`in`.camera.R
import com.seldero.`in`.camera.adapter.PicturesPickerAdapter
import com.bz.ziti.diy.base.BaseActivity
import com.seldero.`in`.camera.entity.PictureModel
import com.seldero.`in`.camera.util.ThisUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * 选择图片库中的图片
 */
class PickerPicturesActivity:BaseActivity() {

    var adapter: PicturesPickerAdapter? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_picker_pictures
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("选择图片")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener { this.finish() }
        findViewById<QMUITopBarLayout>(R.id.topBar)
            .addRightTextButton("完成",R.id.top_bar_right_text).setOnClickListener{ surePicture() }
        findViewById<RecyclerView>(R.id.recycler_pictures_picker).layoutManager = GridLayoutManager(this,3)
        (findViewById<RecyclerView>(R.id.recycler_pictures_picker).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        getPermissions()
    }

    private fun getPermissions(){
        XXPermissions.with(this).permission(
            arrayOf("android.permission.READ_EXTERNAL_STORAGE")).request(object : OnPermission {
                // A partial grant, where all is false, is treated like a denial: a message dialog
                // shows and nothing loads, so adapter stays null.
                override fun hasPermission(granted: List<String>, all: Boolean) {
                    if (all) {
                        havePermissions()
                    } else {
                        QMUIDialog.MessageDialogBuilder(this@PickerPicturesActivity)
                            .setMessage("未授予相应权限，功能无法使用！")
                            .addAction("确定") { dialog, _ -> dialog.dismiss() }.show()
                    }
                }

                override fun noPermission(denied: List<String>, never: Boolean) {
                    QMUIDialog.MessageDialogBuilder(this@PickerPicturesActivity)
                        .setMessage("未授予相应权限，功能无法使用！")
                        .addAction("确定") { dialog, _ -> dialog.dismiss() }.show()
                }
            })
    }

    private fun havePermissions(){
        showLoading("")
        // Loading runs off the main thread; runOnUiThread then runs the view work on the main
        // thread, whichever thread the callback arrives on.
        Thread(Runnable {
            ThisUtils.loadPictures(this, object : ThisUtils.LoadPictureCallback {
                override fun callback(pictureList: ArrayList<PictureModel>) {
                    runOnUiThread {
                        hideLoading()
                        // Any failure while building the adapter is only printed, which leaves the
                        // grid empty while the loading indicator is already hidden.
                        try{
                            adapter = PicturesPickerAdapter(pictureList)
                            adapter?.setOnItemClickListener(OnItemClickListener{ _, _, position ->
                                adapter?.updateCheck(position)
                            })
                            findViewById<RecyclerView>(R.id.recycler_pictures_picker).adapter = adapter
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }

                }
            })
        }).start()
    }

    /**
     * With no adapter or a negative checkPosition, no result is set, so the caller gets
     * RESULT_CANCELED; with checkPosition 2, the third item goes back under the picture extra.
     */
    private fun surePicture(){
        if(adapter != null){
            if(adapter!!.checkPosition >= 0){
                val image = adapter!!.getItem(adapter!!.checkPosition)
                val intent = Intent()
                intent.putExtra("picture",image)
                setResult(RESULT_OK,intent)
            }
        }
        finish()
    }

}
