package com.bz.ziti.diy.activity

internal object MainActivityGetLocationClosure : () -> Unit {
    override fun invoke() {
    }
}
