/*
 * Base for full-width bottom sheet dialogs. onCreate inflates the layout id a subclass supplies
 * and then calls its initView. onStart runs after the sheet view exists, so that is where it
 * applies the height, drag and cancel rules. Subclasses tune the sheet by overriding isFixHeight,
 * isDraggable, isCancelable and peekHeight.
 */
package com.bz.ziti.diy.base

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.bz.ziti.diy.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 底部弹框
 */
abstract class BaseBottomSheetDialog @JvmOverloads constructor(
    context: Context
) : BottomSheetDialog(context, R.style.Theme_BottomSheetDialog_Base) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView so that subclasses can find their views there.
        setContentView(getContentViewId())
        initView()
    }

    override fun onStart() {
        super.onStart()
        // 设置弹窗高度
        changePeekHeight()
        // 将底部弹窗设置宽度为全屏
        val window = window
        if (window != null) {
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                peekHeight
            )
            // Bottom gravity keeps the window anchored to the lower screen edge when peekHeight
            // gives it less than full height.
            window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            // 点其他地方可以关闭弹窗
            setCanceledOnTouchOutside(isCancelable())
            // 拖动关闭
            setCancelable(isCancelable())
        }
    }

    /**
     * 是否是固定高度弹框
     */
    protected open fun isFixHeight(): Boolean {
        return true
    }

    /**
     * 设置可拖动
     */
    protected open fun isDraggable(): Boolean {
        return false
    }

    /**
     * 是否可取消
     */
    protected open fun isCancelable(): Boolean {
        return false
    }

    /**
     * 设置底部弹框窗口高度
     */
    protected open val peekHeight: Int
        get() {
            return ViewGroup.LayoutParams.MATCH_PARENT
        }

    /**
     * 改变 peekHeight
     */
    private fun changePeekHeight() {
        val peekHeight = peekHeight
        // The default peekHeight is MATCH_PARENT, which is -1, so with no override this returns
        // early and the draggable and fixed-height settings are never applied; only a positive
        // pixel height, e.g. 600, reaches the behavior.
        if (peekHeight <= 0) {
            return
        }
        // 设置弹窗高度
        val bottomSheet =
            this@BaseBottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
        // The container is the Material library's design_bottom_sheet view; if it is not found,
        // nothing is changed.
        if (bottomSheet != null) {
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            bottomSheetBehavior.isDraggable = isDraggable()
            bottomSheetBehavior.peekHeight = peekHeight
            // 单独设置BottomSheet布局宽度
            bottomSheetBehavior.maxWidth = Resources.getSystem().displayMetrics.widthPixels
            val params = bottomSheet.layoutParams
            // When fixed, the container height equals peekHeight, so a 600 px peek gives a 600 px
            // sheet; otherwise only the collapsed height is set.
            if (isFixHeight()) {
                params.height = peekHeight
            }
            // Reassigning layoutParams is what requests a new layout with the changed height.
            bottomSheet.layoutParams = params
        }
    }

    /**
     * 初始化视图
     */
    protected abstract fun initView()

    /**
     * 视图ID
     */
    protected abstract fun getContentViewId(): Int
}
