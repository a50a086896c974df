package com.bz.ziti.diy.qmoor;

import com.m7.imkfsdk.KfStartHelper;

//客服聊天图片加载器（交给 KfStartHelper）
public class GlideImageLoader implements KfStartHelper.ImageLoader {
}
