/*
 * Lets the user draw a signature, pick a stroke colour and width, and hand the drawing back to the
 * caller as a saved PNG. The "flag" extra chosen in showIntent is read in init and decides whether
 * Complete saves anything. init wires the buttons, the board's undo state to the hint text, the
 * width bar and the colour list. Complete runs onComplete, which saves the bitmap on a worker
 * thread and returns its path, flag and type "sign" through setResult before finishing.
 */
package com.bz.ziti.diy.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.SeekBar

import androidx.recyclerview.widget.LinearLayoutManager

import com.bz.ziti.diy.App
import com.bz.ziti.diy.R
import com.bz.ziti.diy.adapter.SignatureWriteColorAdapter
import com.bz.ziti.diy.base.BaseActivity
import com.bz.ziti.diy.util.ImageUtils
import com.bz.ziti.diy.util.click.NoFastClickUtils
import com.bz.ziti.diy.util.click.getLastClickTime
import com.bz.ziti.diy.util.click.setLastClickTime
import com.qmuiteam.qmui.arch.SwipeBackLayout

import kotlinx.android.synthetic.main.activity_signature_write.*

import kotlin.concurrent.thread

/**
 * 手写签名
 */
class SignatureWriteActivity : BaseActivity() {

    /**
     * Stays -1 if the intent carries no "flag" extra; onComplete only saves when this is 1.
     */
    private var mFlag = -1

    companion object {
        /**
         * Puts the flag into the same "flag" extra that init reads back and saveSuccess returns;
         * the default of 1 is the value that makes Complete save.
         */
        fun showIntent(context: Context, flag: Int = 1): Intent {
            val intent = Intent(context, SignatureWriteActivity::class.java)
            intent.putExtra("flag", flag)
            return intent
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_signature_write
    }

    override fun init() {
        //禁止滑动返回
        if ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) is SwipeBackLayout) {
            ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) as SwipeBackLayout).setEnableSwipeBack(false)
        }
        mFlag = intent.getIntExtra("flag", mFlag)

        qtv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val curClickTime = System.currentTimeMillis()
                // Accepts a click only if more than 200 ms have passed since the last accepted
                // click on this view, or if the view is Checkable; the time is stored only when a
                // click is accepted.
                if (curClickTime - getLastClickTime(qtv_cancel) > 200 || qtv_cancel is Checkable) {
                    setLastClickTime(qtv_cancel, curClickTime)
                    finish()
                }
            }
        })

        qtv_complete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val curClickTime = System.currentTimeMillis()
                if (curClickTime - getLastClickTime(qtv_complete) > 200 || qtv_complete is Checkable) {
                    setLastClickTime(qtv_complete, curClickTime)
                    onComplete()
                }
            }
        })

        // The hint is shown only while the board has nothing to undo, so it comes back once every
        // stroke is gone.
        paint_view.setStepCallback {
            tv_tips.visibility = if (paint_view.canUndo()) View.GONE else View.VISIBLE
        }

        // Returns false so the board still gets the touch and can draw; this only hides the hint
        // as soon as a stroke exists.
        paint_view.setOnTouchListener { _, _ ->
            if (paint_view.canUndo()) {
                tv_tips.visibility = View.GONE
            }
            false
        }

        qtv_clear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val curClickTime = System.currentTimeMillis()
                if (curClickTime - getLastClickTime(qtv_clear) > 200 || qtv_clear is Checkable) {
                    setLastClickTime(qtv_clear, curClickTime)
                    paint_view.reset()
                }
            }
        })

        sb_size.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // The width is applied only when the thumb is released, offset by 5 so progress 0
            // gives width 5 and progress 10 gives 15.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                paint_view.setPaintWidth(sb_size.progress + 5)
            }
        })

        val adapter = SignatureWriteColorAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            if (NoFastClickUtils.isFastClick()) {
                //快速点击，忽略
                return@setOnItemClickListener
            }
            // Each list item is a colour int, passed straight to updateColor.
            updateColor(adapter.getItem(position))
        }
        recycler_color.layoutManager =
            LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        recycler_color.adapter = adapter
        // Starts with the colour of the list's last item, so the board and bar are tinted before
        // any tap.
        updateColor(adapter.getItem(adapter.itemCount - 1))
    }

    /**
     * 更新画板画笔颜色及进度条颜色
     *
     * @param data Int
     */
    private fun updateColor(data: Int) {
        val paintColor = data
        paint_view.setPaintColor(paintColor)
        // Needs the progress drawable to be a LayerDrawable with at least three layers; index 2 is
        // the layer that gets tinted.
        val pgDrawable = sb_size.progressDrawable as LayerDrawable
        val shape = pgDrawable.getDrawable(2)
        // SRC gives the layer the paint colour in place of its own colours, while SRC_ATOP on the
        // thumb keeps the thumb's own shape transparency.
        shape.colorFilter = PorterDuffColorFilter(paintColor, PorterDuff.Mode.SRC)
        sb_size.thumb.colorFilter =
            PorterDuffColorFilter(paintColor, PorterDuff.Mode.SRC_ATOP)
        sb_size.invalidate()
    }

    /**
     * 点击完成
     *
     */
    internal fun onComplete() {
        // An empty board shows a tip and saves nothing.
        if (paint_view.isEmpty()) {
            showNormalTip(paint_view, "您还没有签名")
            return
        }
        if (mFlag == 1) {
            showLoading()
            // Saving runs off the main thread behind the loading view; hideLoading and saveSuccess
            // must go back through runOnUiThread because they touch the UI.
            thread {
                val path = ImageUtils.saveBitmapPNG(mContext, paint_view.bitmap, App.getContext().cacheTempPath)
                runOnUiThread {
                    hideLoading()
                    saveSuccess(path)
                }
            }
        }
    }

    /**
     * 保存成功
     *
     * @param path String
     */
    private fun saveSuccess(path: String) {
        // Returns the file path with the flag and the "sign" type so the receiver can tell where
        // the image came from.
        val data = Intent()
        data.putExtra("path", path)
        data.putExtra("flag", mFlag)
        data.putExtra("type", "sign")
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
