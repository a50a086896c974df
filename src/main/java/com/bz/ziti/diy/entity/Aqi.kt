/*
 * Air-quality reading: the index value and its quality label, both kept as strings.
 */
package com.bz.ziti.diy.entity

data class Aqi(
    val aqi: String,
    val quality: String
)
