/*
 * A loading callback for location requests that does nothing.
 */
package com.bz.ziti.diy.activity

internal object EditStick2ActivityLocationLoadingNoOp : () -> Unit {
    override fun invoke() {
    }
}
