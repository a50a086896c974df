/*
 * Draws a light divider under each item except the last. getItemOffsets reserves mHeight pixels
 * below the item, and onDraw fills that gap between the list's left and right padding. Both use
 * the same last-item test, so the gap and the line stay in step.
 */
package com.bz.ziti.diy.entity

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表分割线（1dp 浅灰）
 */
class ListItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Density 2.75 gives 3 px and density 0.75 gives 1 px; max keeps the line at least 1 px high.
     */
    private val mHeight = Math.max(1, (context.resources.displayMetrics.density + 0.5f).toInt())

    private val mPaint = Paint().apply { color = Color.parseColor("#EEEEEE") }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) < state.itemCount - 1) {
            outRect.set(0, 0, 0, mHeight)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) < state.itemCount - 1) {
                val top = child.bottom.toFloat()
                c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + mHeight, mPaint)
            }
        }
    }
}
