/*
 * Weather response body for one city: current readings kept as strings, plus air-quality data and
 * daily, hourly and index lists.
 */
package com.bz.ziti.diy.entity

data class Result(
    val aqi: Aqi,
    val city: String,
    val citycode: String,
    val cityid: Int,
    val daily: List<Daily>,
    val date: String,
    val hourly: List<Hourly>,
    val humidity: String,
    val img: String,
    val index: List<Index>,
    val pressure: String,
    val temp: String,
    val temphigh: String,
    val templow: String,
    val updatetime: String,
    val weather: String,
    val week: String,
    val winddirect: String,
    val windpower: String,
    val windspeed: String
)
