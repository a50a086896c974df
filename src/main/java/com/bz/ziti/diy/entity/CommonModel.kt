package com.bz.ziti.diy.entity

//列表弹窗的选项
class CommonModel(var id: Int = 0, var title: String = "", var select: Boolean = false)
