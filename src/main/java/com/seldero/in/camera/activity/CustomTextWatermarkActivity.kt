/*
 * Lets the user type watermark text and choose its color, then hands the result to other screens
 * over EventBus. mTextColor is the shared state: the color grid and the picker dialog both write
 * it, and each write also recolors the input text and the preview swatch. On confirm, non-blank
 * text is posted as event 10001, carrying a TextWatermarkModel plus the color, and the screen
 * closes. Blank text shows a tip and the screen stays open. Callers start it through the companion
 * show.
 */
package com.seldero.`in`.camera.activity

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.seldero.`in`.camera.R
import com.bz.ziti.diy.ad.AdActivity
import com.bz.ziti.diy.adapter.ColorAdapter
import com.bz.ziti.diy.entity.TextWatermarkModel
import com.bz.ziti.diy.entity.event.EventBusBean
import com.bz.ziti.diy.view.ColorPickerDialog
import kotlinx.android.synthetic.main.activity_custom_text_watermark.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class CustomTextWatermarkActivity : AdActivity() {

    override fun getContentViewId() = R.layout.activity_custom_text_watermark

    private lateinit var mTextColorAdapter: ColorAdapter
    /**
     * The color starts as black, and the preview is tinted with it in init so the swatch matches
     * before any choice is made.
     */
    private var mTextColor = Color.BLACK

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.setTitle("自定义水印")
        topBar.addRightTextButton("确认添加", R.id.top_bar_right_text).apply {
            setTextColor(ContextCompat.getColor(mContext, R.color.yellow_F7B500))
            setOnClickListener {
                // The blank check uses trimmed text, but the posted text is the untrimmed
                // original, so leading and trailing spaces are kept.
                if (TextUtils.isEmpty(etContent.text.toString().trim())) {
                    showNormalTip(topBar,"请输入水印文字")
                } else {
                    // event code for an added custom text watermark
                    EventBus.getDefault().post(
                        EventBusBean(
                            10001,
                            TextWatermarkModel(
                                etContent.text.toString(),
                                mTextColor
                            ),
                            mTextColor
                        )
                    )
                    finish()
                }
            }
        }
        ivCurrentColor.setColorFilter(mTextColor)
        initTextColorAdapter()
    }

    private fun initTextColorAdapter() {
        mTextColorAdapter = ColorAdapter(1)
        mTextColorAdapter.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                mTextColorAdapter.updateCheckPosition(position)
                showColorPicker(2)
            } else {
                // A false result leaves mTextColor, the text color and the preview unchanged.
                if (mTextColorAdapter.updateCheckPosition(position)) {
                    mTextColor = mTextColorAdapter.getItem(position)
                    etContent.setTextColor(mTextColor)
                    ivCurrentColor.setColorFilter(mTextColor)
                }
            }
        }
        // The color grid is nine columns wide.
        rvTextColor.layoutManager = GridLayoutManager(this, 9)
        rvTextColor.adapter = mTextColorAdapter
    }

    private fun showColorPicker(colorType: Int = 1) {
        // The dialog always opens on black rather than the current mTextColor, and its callback
        // updates the same three things as a grid pick.
        ColorPickerDialog(false).setColor(Color.BLACK).setOnColorListener { color ->
            mTextColor = color
            etContent.setTextColor(mTextColor)
            ivCurrentColor.setColorFilter(mTextColor)
        }.show(
            supportFragmentManager,
            "CodeColor"
        )
    }

    companion object {
        /**
         * Starts the screen with no extras, using Anko's startActivity.
         */
        fun show(context: Context) {
            context.startActivity<CustomTextWatermarkActivity>()
        }
    }

}
