/*
 * Bottom popup, inflated from pop_remark, that asks for one piece of text under a configurable
 * title. After onCreate wires the views, the confirm card reads the edit field. Empty input shows
 * a toast naming the title. Otherwise the popup dismisses and passes the text to the callback set
 * through addOnCallBack.
 */
package com.bz.ziti.diy.view

import android.annotation.SuppressLint
import android.content.Context
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bz.ziti.diy.R
import com.bz.ziti.diy.util.click.singleClick
import com.lxj.xpopup.core.BottomPopupView

@SuppressLint("ViewConstructor")
class PopRemarkView(context: Context, var title: String = "备注") :
    BottomPopupView(context) {

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.title_tv).text = title

        findViewById<CardView>(R.id.to_add).singleClick {
            val content = findViewById<EditText>(R.id.edit).text.toString()
            // Only zero-length input is rejected here.
            if (StringUtils.isEmpty(content)) {
                ToastUtils.showLong("请输入${title}")
            } else {
                // If no callback was set, the entered text is discarded.
                dismiss()
                onCallBack?.call(content)
            }
        }

        findViewById<ImageView>(R.id.close_action).singleClick {
            dismiss()
        }
    }

    var onCallBack: OnCallBack? = null
    /**
     * Returns this, so the call can be chained onto construction.
     */
    fun addOnCallBack(onCallBack: OnCallBack): PopRemarkView {
        this.onCallBack = onCallBack
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_remark
    }

    interface OnCallBack {
        fun call(content: String)
    }
}
