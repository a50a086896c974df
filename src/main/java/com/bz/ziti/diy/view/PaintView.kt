/*
 * Freehand drawing view. Each touch-down starts a Stroke with its own Paint, built from the
 * current color and width, so setter calls affect only later strokes. Move and up events extend
 * the last path, each event invalidates the view, and onDraw replays all strokes in order. The
 * step callback fires after each finished stroke and on reset. bitmap renders the current drawing
 * into a new ARGB_8888 bitmap.
 */
package com.bz.ziti.diy.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 签名画板：手指画线，可清空，导出为透明底的 Bitmap
 */
class PaintView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private class Stroke(val path: Path, val paint: Paint)

    private val mStrokes = ArrayList<Stroke>()
    private var mColor = Color.BLACK
    /**
     * Stroke width in pixels, copied into each new stroke's Paint.
     */
    private var mWidth = 10f
    private var mStepCallback: (() -> Unit)? = null

    fun setStepCallback(callback: () -> Unit) {
        mStepCallback = callback
    }

    fun setPaintColor(color: Int) {
        mColor = color
    }

    fun setPaintWidth(width: Int) {
        mWidth = width.toFloat()
    }

    fun canUndo() = mStrokes.isNotEmpty()

    fun isEmpty() = mStrokes.isEmpty()

    fun reset() {
        mStrokes.clear()
        invalidate()
        mStepCallback?.invoke()
    }

    val bitmap: Bitmap
        get() {
            // Both sizes are raised to at least 1 because createBitmap rejects zero, which happens
            // before layout.
            val bmp = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            draw(Canvas(bmp))
            return bmp
        }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = mColor
                    strokeWidth = mWidth
                    style = Paint.Style.STROKE
                    strokeCap = Paint.Cap.ROUND
                    strokeJoin = Paint.Join.ROUND
                }
                mStrokes.add(Stroke(Path().apply { moveTo(event.x, event.y) }, paint))
            }
            // A move that arrives with no stroke in the list is ignored through lastOrNull.
            MotionEvent.ACTION_MOVE -> mStrokes.lastOrNull()?.path?.lineTo(event.x, event.y)
            MotionEvent.ACTION_UP -> {
                mStrokes.lastOrNull()?.path?.lineTo(event.x, event.y)
                mStepCallback?.invoke()
            }
        }
        invalidate()
        // Returning true claims the whole gesture, so the move and up events keep arriving.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (stroke in mStrokes) {
            canvas.drawPath(stroke.path, stroke.paint)
        }
    }
}
