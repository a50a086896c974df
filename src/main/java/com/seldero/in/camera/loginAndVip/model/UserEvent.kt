package com.seldero.`in`.camera.loginAndVip.model

/**
 * 用于登录后更改状态
 */
class UserEvent {}
