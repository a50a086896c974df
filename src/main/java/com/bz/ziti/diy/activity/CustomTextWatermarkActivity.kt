/*
 * Collects watermark text and a color, hands a TextWatermarkModel to subscribers through EventBus,
 * and closes. The color starts as black. It changes through a preset from the ColorAdapter grid
 * or, for the first grid cell, through a ColorPickerDialog. Both paths update mTextColor, the
 * input's text color and the tint of the preview swatch together.
 */
package com.bz.ziti.diy.activity

import android.content.Context
import android.graphics.Color
import android.text.TextUtils

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.bz.ziti.diy.R
import com.bz.ziti.diy.ad.AdActivity
import com.bz.ziti.diy.adapter.ColorAdapter
import com.bz.ziti.diy.entity.TextWatermarkModel
import com.bz.ziti.diy.entity.event.EventBusBean
import com.bz.ziti.diy.view.ColorPickerDialog
import kotlinx.android.synthetic.main.activity_custom_text_watermark.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class CustomTextWatermarkActivity : AdActivity() {
    private lateinit var mTextColorAdapter: ColorAdapter

    /**
     * Set by both color paths and read when the watermark is posted; it starts at black, so a
     * model always gets a color even if none is picked.
     */
    private var mTextColor = Color.BLACK

    companion object {

        fun show(context: Context) {
            context.startActivity<CustomTextWatermarkActivity>()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_custom_text_watermark
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topBar.setTitle("自定义水印")
        val addRightTextButton = topBar.addRightTextButton("确认添加", R.id.top_bar_right_text)
        addRightTextButton.setTextColor(ContextCompat.getColor(mContext, R.color.yellow_F7B500))
        addRightTextButton.setOnClickListener {
            // Trimming makes whitespace-only input count as empty, but the untrimmed text is what
            // goes into the model.
            if (TextUtils.isEmpty(etContent.text.toString().trim())) {
                showNormalTip(topBar, "请输入水印文字")
                return@setOnClickListener
            }
            val textWatermarkModel = TextWatermarkModel(etContent.text.toString(), mTextColor)
            // Posts code 10001 with the model and passes the color again as its own argument;
            // finish runs after the post, so the screen closes once the event is sent.
            EventBus.getDefault().post(EventBusBean(10001, textWatermarkModel, mTextColor))
            finish()
        }
        ivCurrentColor.setColorFilter(mTextColor)
        initTextColorAdapter()
    }


    private fun initTextColorAdapter() {
        mTextColorAdapter = ColorAdapter(1).apply {
            setOnItemClickListener { _, _, position ->
                if (position == 0) {
                    mTextColorAdapter.updateCheckPosition(position)
                    showColorPicker(2)
                } else {
                    // A preset color is applied only when updateCheckPosition returns true;
                    // otherwise the current color stays.
                    if (mTextColorAdapter.updateCheckPosition(position)) {
                        mTextColor = mTextColorAdapter.getItem(position)
                        etContent.setTextColor(mTextColor)
                        ivCurrentColor.setColorFilter(mTextColor)
                    }
                }
            }
        }
        // Lays the color cells out nine to a row.
        rvTextColor.layoutManager = GridLayoutManager(this, 9)
        rvTextColor.adapter = mTextColorAdapter
    }

    private fun showColorPicker(colorType: Int = 1) {
        // The dialog always opens at black, not at the current mTextColor.
        ColorPickerDialog(false).setColor(Color.BLACK)
                .setOnColorListener {
                    mTextColor = it
                    etContent.setTextColor(mTextColor)
                    ivCurrentColor.setColorFilter(mTextColor)
                }.show(supportFragmentManager, "CodeColor")
    }
}
