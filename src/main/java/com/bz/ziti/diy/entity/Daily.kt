/*
 * Holds one date's Day and Night records plus sunrise, sunset and week strings.
 */
package com.bz.ziti.diy.entity

data class Daily(
    val date: String,
    val day: Day,
    val night: Night,
    val sunrise: String,
    val sunset: String,
    val week: String
)
