/*
 * Mirrors Day, but holds templow where Day holds temphigh; every field is a String.
 */
package com.bz.ziti.diy.entity

data class Night(
    val img: String,
    val templow: String,
    val weather: String,
    val winddirect: String,
    val windpower: String
)
