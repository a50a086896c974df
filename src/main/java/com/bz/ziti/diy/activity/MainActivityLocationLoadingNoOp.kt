/*
 * Callback that takes no arguments and whose invoke does nothing.
 */
package com.bz.ziti.diy.activity

internal object MainActivityLocationLoadingNoOp : () -> Unit {
    override fun invoke() {
    }
}
