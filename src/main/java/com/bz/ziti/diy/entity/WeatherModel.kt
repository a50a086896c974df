/*
 * Top-level weather reply: status code, message and the Result payload.
 */
package com.bz.ziti.diy.entity

data class WeatherModel(
    val msg: String,
    val result: Result,
    val status: Int
)
