/*
 * Immutable record of one time's img, temp and weather text, every field a String.
 */
package com.bz.ziti.diy.entity

data class Hourly(
    val img: String,
    val temp: String,
    val time: String,
    val weather: String
)
