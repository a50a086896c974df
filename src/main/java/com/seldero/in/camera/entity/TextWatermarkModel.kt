/*
 * Holds a watermark's text and color int, and is Serializable so it can be stored in a Bundle.
 */
package com.seldero.`in`.camera.entity

import java.io.Serializable

class TextWatermarkModel(var text: String, var textColor: Int) : Serializable {

}
