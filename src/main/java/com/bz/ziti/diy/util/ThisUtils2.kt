/*
 * Returns a new mutable list of nine text colors on each call. Index 0 is TRANSPARENT and stands
 * for the custom-color entry. It is followed by black, white and six hex colors.
 */
package com.bz.ziti.diy.util

import android.graphics.Color

object ThisUtils2 {

    //文字颜色，第一个是"自定义颜色"入口
    @JvmStatic
    fun getColorList(): MutableList<Int> = mutableListOf(
        Color.TRANSPARENT, Color.BLACK, Color.WHITE, Color.parseColor("#E02020"), Color.parseColor("#FA6400"),
        Color.parseColor("#F7B500"), Color.parseColor("#6DD400"), Color.parseColor("#0091FF"), Color.parseColor("#B620E0")
    )
}
