/*
 * Runs DataUtil.createData1 and then createData2, in that order, as a callback that takes no
 * arguments.
 */
package com.bz.ziti.diy.activity

import com.bz.ziti.diy.util.DataUtil

internal object MainActivityCreateStickData : () -> Unit {
    override fun invoke() {
        DataUtil.createData1()
        DataUtil.createData2()
    }
}
