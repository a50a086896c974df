package com.bz.ziti.diy.loginAndVip.model

//登录注销的用户切换
class UserEvent
