package com.seldero.`in`.camera.activity

import com.seldero.`in`.camera.adapter.MoreAdapter
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class MoreAdapterReference(activity: MoreActivity?) :
    MutablePropertyReference0Impl(
        activity,
        MoreActivity::class.java,
        "mAdapter",
        "getMAdapter()Lcom/seldero/in/camera/adapter/MoreAdapter;",
        0
    ) {

    public override fun get(): Any? {
        return (receiver as MoreActivity).mAdapter
    }

    public override fun set(value: Any?) {
        (receiver as MoreActivity).mAdapter = value as MoreAdapter
    }

}
