/*
 * Immutable daytime values: img, temphigh, weather and wind fields, every one a String.
 */
package com.bz.ziti.diy.entity

data class Day(
    val img: String,
    val temphigh: String,
    val weather: String,
    val winddirect: String,
    val windpower: String
)
