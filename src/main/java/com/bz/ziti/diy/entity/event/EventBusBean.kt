package com.bz.ziti.diy.entity.event

/**
 * EventBus 通用事件：tag 区分事件，object1/object2 携带数据
 */
class EventBusBean(var tag: Int, var object1: Any? = null, var object2: Any? = null)
