/*
 * Groups constant string keys, file-type and status codes, a millisecond delay and a list of sign
 * colours in one singleton object.
 */
package com.bz.ziti.diy.entity

import android.graphics.Color

/**
 * Every member but signColor is a compile-time const; signColor is an ArrayList, so its contents
 * can change at runtime.
 */
object Params {

    const val path = "path"

    const val url = "url"

    const val type = "type"

    const val size = "size"

    const val flag = "flag"

    const val update = "update"

    const val payType = "PayType"

    const val orderUrl = "OrderUrl"

    const val model = "model"

    const val data = "data"



    /**
     * Comma-joined list of the image, word, scan and pdf codes declared below; sign and stamp are
     * not in it.
     */
    const val fileTypeAll = "image,word,scan,pdf"
    const val fileTypeImage = "image"
    const val fileTypeWord = "word"
    const val fileTypeScan = "scan"
    const val fileTypePdf = "pdf"
    const val fileTypeSign = "sign"
    const val fileTypeStamp = "stamp"
    //领用状态 1：未领用  2：已领用
    const val fileStatusUnsign = "1"
    /**
     * Status codes are Strings, so a number 2 never equals this value.
     */
    const val fileStatusSign = "2"
    /**
     * Each picker code holds the same string as the matching fileType constant, so the two compare
     * equal.
     */
    const val pickerImage = "image"
    const val pickerWord = "word"
    const val pickerPdf = "pdf"

    const val photoList = "photoList"



    const val delayMillis1s = 950L

    const val KEY_DATE = "key_date"

    //一共8个签名颜色
    val signColor = arrayListOf(
        Color.RED,
        Color.parseColor("#2F6FF6"),
        Color.parseColor("#75FBFD"),
        Color.parseColor("#75FB4D"),
        Color.parseColor("#FDF651"),
        Color.parseColor("#F2A73B"),
        Color.parseColor("#1B2538"),
        Color.BLACK
    )
}
