package com.seldero.`in`.camera.entity

// 用户信息有更新
class UserEvent
