/*
 * Subtracts two doubles through BigDecimal.valueOf so the decimal digits subtract exactly.
 * Example: 0.3 - 0.1 with scale 2 gives 0.2.
 */
package com.bz.ziti.diy.util

import java.math.BigDecimal
import java.math.RoundingMode

object BigDecimalManager {

    //a - b，保留 scale 位小数（四舍五入）
    @JvmStatic
    fun subtractionDouble(a: Double, b: Double, scale: Int): Double =
        BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).setScale(scale, RoundingMode.HALF_UP).toDouble()
}
