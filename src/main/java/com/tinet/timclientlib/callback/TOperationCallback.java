/*
 * Base for operation callbacks: the final handler methods can be called from any thread and post
 * the matching abstract onSuccess or onError onto the main looper, so subclass code runs on the
 * main thread in the order the posts were made.
 */
package com.tinet.timclientlib.callback;

import android.os.Handler;
import android.os.Looper;

public abstract class TOperationCallback {
    /**
     * One handler shared by every instance and created when the class loads; getMainLooper works
     * no matter which thread triggers that loading.
     */
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 操作成功回调
     */
    final public void onSuccessHandler() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess();
            }
        });
    }

    /**
     * 操作成功回调
     */
    public abstract void onSuccess();

    /**
     * 操作失败回调
     */
    final public void onErrorHandler(final int errorCode, final String errorDesc) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onError(errorCode, errorDesc);
            }
        });
    }

    /**
     * 错误结果回调
     *
     * @param errorCode 错误码
     * @param errorDesc 错误描述
     */
    public abstract void onError(int errorCode, String errorDesc);
}
