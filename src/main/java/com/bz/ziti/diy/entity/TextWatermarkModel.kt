/*
 * Serializable pair of watermark text and its color int.
 */
package com.bz.ziti.diy.entity

import java.io.Serializable

class TextWatermarkModel(var text:String,var textColor:Int) :Serializable
