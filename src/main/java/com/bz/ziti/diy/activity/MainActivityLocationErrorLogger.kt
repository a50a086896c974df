/*
 * Logs a location error code at debug level under the "LocationUtil" tag.
 */
package com.bz.ziti.diy.activity

import android.util.Log

internal object MainActivityLocationErrorLogger : (Int) -> Unit {
    override fun invoke(errorCode: Int) {
        Log.d("LocationUtil", "errorCode: $errorCode")
    }
}
