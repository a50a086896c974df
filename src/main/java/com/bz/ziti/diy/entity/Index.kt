/*
 * Immutable triple of Strings: an iname, its ivalue and a detail text.
 */
package com.bz.ziti.diy.entity

data class Index(
    val detail: String,
    val iname: String,
    val ivalue: String
)
