/*
 * Previews the bitmap held in ThisUtils.saveBitmap and saves or shares it. Clicking save or share
 * asks for storage permission, remembers the button in mClickView, then calls showVip. The actual
 * write happens later, when adCloseCallBack runs saveOrShare. That step writes a PNG on a
 * background thread, then either finishes with RESULT_OK or shares the file. Once mSavePath is
 * set, later clicks skip the whole flow: save just finishes and share reuses the saved file.
 */
package com.bz.ziti.diy.activity

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.Toast
import com.bz.ziti.diy.R
import com.bz.ziti.diy.ad.AdActivity
import com.bz.ziti.diy.util.FileUtils
import com.bz.ziti.diy.util.FuncSwitchUtils
import com.bz.ziti.diy.util.ImageUtils
import com.bz.ziti.diy.util.ThisUtils
import com.zendarel.media.picker.utils.permission.MyPermissionsUtils
import kotlinx.android.synthetic.main.activity_ps_save.*
import kotlin.concurrent.thread

class PsSaveActivity : AdActivity() {
    /**
     * Stays null until saveOrShare stores a path. A non-empty value means the image has already
     * been written.
     */
    private var mSavePath: String? = null
    /**
     * Records the button that started the pending save. saveOrShare reads it to choose save or
     * share, then resets it to null.
     */
    var mClickView: View? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_ps_save
    }

    override fun init() {
        topBar.setTitle("保存")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // The home button returns RESULT_OK without saving anything.
        topBar.addRightImageButton(R.mipmap.ic_save_home, R.id.top_bar_right_image)
                .setOnClickListener {
                    setResult(Activity.RESULT_OK)
                    finish()
                }

        // With no bitmap there is nothing to preview. The return keeps the listeners from being
        // attached.
        if (ThisUtils.saveBitmap == null) {
            finish()
            return
        }
        image.setImageBitmap(ThisUtils.saveBitmap)

        qtv_save.setOnClickListener {
            if (mSavePath.isNullOrEmpty()) {
                MyPermissionsUtils.requestPermissionsTurn(this, "需要存储权限， 用于保存图片", object : MyPermissionsUtils.HavePermissionListener {
                    override fun havePermission() {
                        mClickView = qtv_save
                        //VIP相关
                        if (ThisUtils.currentFunc.isNullOrEmpty()) {
                            showVip()
                        } else {
                            showVip(ThisUtils.currentFunc)
                        }
                    }

                    override fun noPermission() {

                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        qtv_share.setOnClickListener {
            if (mSavePath.isNullOrEmpty()) {
                MyPermissionsUtils.requestPermissionsTurn(this, "需要存储权限， 用于保存图片并分享", object : MyPermissionsUtils.HavePermissionListener {
                    override fun havePermission() {
                        mClickView = qtv_share
                        //VIP相关
                        if (ThisUtils.currentFunc.isNullOrEmpty()) {
                            showVip()
                        } else {
                            showVip(ThisUtils.currentFunc)
                        }
                    }

                    override fun noPermission() {

                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                FileUtils.shareFile(this, mSavePath)
            }
        }
    }

    override fun isStatusTextBlack(): Boolean {
        return false
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // Posting to topBar runs the save on the main thread after the ad-close handling has
        // returned.
        topBar.post {
            // The use is counted once, then currentFunc is cleared, so a later close does not
            // count it again.
            if (!ThisUtils.currentFunc.isNullOrEmpty()) {
                FuncSwitchUtils.addUseCount(ThisUtils.currentFunc)
                ThisUtils.currentFunc = ""
            }
            //这里做保存
            saveOrShare()
        }
    }

    private fun saveOrShare() {
        showLoadingC("")
        // The PNG is written off the main thread. mSavePath is set there and then read on the UI
        // thread.
        thread {
            mSavePath = ImageUtils.saveBitmapPNG(this, ThisUtils.saveBitmap)
            runOnUiThread {
                hideLoading()
                // Any value other than qtv_save, including null, takes the share branch.
                if (mClickView == qtv_save) {
                    Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show()
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    FileUtils.shareFile(this, mSavePath)
                }
                mClickView = null
            }
        }
    }
}
