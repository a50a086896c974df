/*
 * Draws a rule-of-thirds overlay on top of whatever super.draw renders. Two horizontal and two
 * vertical semi-transparent white lines split the view into a 3×3 grid.
 */
package com.bz.ziti.diy.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class GridLine @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = 6f
        mPaint.color = Color.WHITE
        // An alpha of 76 out of 255 gives about 30% opacity.
        mPaint.alpha = 76
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        // Nothing is drawn until layout gives the view a size.
        if (width == 0 || height == 0) return
        // For a 300×600 view, the horizontal lines sit at y=200 and y=400, and the vertical ones
        // at x=100 and x=200.
        val h_d = height / 3f
        val w_d = width / 3f
        canvas?.drawLine(0f, h_d, width.toFloat(), h_d, mPaint)
        canvas?.drawLine(0f, h_d * 2, width.toFloat(), h_d * 2, mPaint)

        canvas?.drawLine(w_d, 0f, w_d, height.toFloat(), mPaint)
        canvas?.drawLine(w_d * 2, 0f, w_d * 2, height.toFloat(), mPaint)
    }
}
