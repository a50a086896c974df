package com.seldero.`in`.camera.loginAndVip.model

/**
 * 用户信息刷新 已登录未登录都会走
 */
class UserRefreshEvent {}
