package com.bz.ziti.diy.activity

internal object EditStick2ActivityGetLocationClosure : () -> Unit {
    override fun invoke() {
    }
}
